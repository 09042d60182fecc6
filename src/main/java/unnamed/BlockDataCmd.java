/*
 * Builds a request carrying a one-byte block number followed by a four-byte data field, under its
 * own two-byte command code. The nested reply type declares no fields of its own, so only what
 * BaseCmdResult holds comes back.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 * 块号加4字节数据的块命令
 *
 */
@CommandSpec(code = {(byte) -30, (byte) 12},response = BlockDataCmd.BlockDataCmdResult.class)
public class BlockDataCmd extends BaseCmd {
	
	@FieldSpec(name = "块号", index = 0, maxLength = 1, minLength = 1, codec = IntCodec.class)
    private int blockNo;
	
	// Both minLength and maxLength are 4, so the array passed to the constructor is expected to
	// hold exactly four bytes.
	@FieldSpec(name = "Data", index = 1, maxLength = 4, minLength = 4, codec = ByteArrayCodec.class)
    private byte[] data;
    
    public BlockDataCmd(int blockNo,byte[] data) {
        this.blockNo = blockNo;
        this.data = data;
    }

    @ResponseSpec
    public static class BlockDataCmdResult extends BaseCmdResult {

    }
}
