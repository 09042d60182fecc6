/*
 * Builds a block-write request from a one-byte block number and a 16-byte payload. The reply class
 * declares nothing beyond the BaseCmdResult fields, so success or failure is judged from the base
 * result alone.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 * 块写
 * 
 */
@CommandSpec(code = {(byte) -30, (byte) 10},response = BlockWriteCmd.BlockWriteCmdResult.class)
public class BlockWriteCmd extends BaseCmd {
    
    @FieldSpec(name = "块号", index = 0, maxLength = 1, minLength = 1, codec = IntCodec.class)
    private int blockNo;
    // minLength and maxLength are both 16, so the payload must be a full sixteen-byte block.
    @FieldSpec(name = "Data", index = 1, maxLength = 16, minLength = 16, codec = ByteArrayCodec.class)
    private byte[] data;

    public BlockWriteCmd(int blockNo, byte[] data) {
        this.blockNo = blockNo;
        this.data = data;
    }

    @ResponseSpec
    public static class BlockWriteCmdResult extends BaseCmdResult {

    }
}
