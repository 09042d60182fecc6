/*
 * Sends a single one-byte block number and expects a reply whose only declared field is a fixed
 * 16-byte data block. The caller reads that block through getData on the result.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 * 按块号读取16字节数据
 */
@CommandSpec(code = {(byte) -30, (byte) 9},response = BlockReadCmd.BlockReadCmdResult.class)
public class BlockReadCmd extends BaseCmd {

	@FieldSpec(name = "块号", index = 0, maxLength = 1, minLength = 1, codec = IntCodec.class)
    private int blockNo;
    
    public BlockReadCmd(int blockNo) {
        this.blockNo = blockNo;
    }

    @ResponseSpec
    public static class BlockReadCmdResult extends BaseCmdResult {
        /**
         * Both length bounds are 16, so a decoded reply fills this field with exactly sixteen
         * bytes.
         */
        @FieldSpec(name = "Data", index = 0, maxLength = 16, minLength = 16, codec = ByteArrayCodec.class)
        private byte[] data;

        public byte[] getData() {
            return data;
        }
    }

}
