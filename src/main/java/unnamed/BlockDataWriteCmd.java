/*
 * Builds a request with the same field layout as BlockDataCmd: a one-byte block number, then four
 * data bytes, but under a different second command-code byte. Its reply class adds no fields.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 * 块号加4字节数据的块命令
 */
@CommandSpec(code = {(byte) -30, (byte) 11},response = BlockDataWriteCmd.BlockDataWriteCmdResult.class)
public class BlockDataWriteCmd extends BaseCmd {

	@FieldSpec(name = "块号", index = 0, maxLength = 1, minLength = 1, codec = IntCodec.class)
    private int blockNo;
	
	// Both length limits are 4, so callers pass exactly four bytes here.
	@FieldSpec(name = "Data", index = 1, maxLength = 4, minLength = 4, codec = ByteArrayCodec.class)
    private byte[] data;
	
	public BlockDataWriteCmd(int blockNo,byte[] data) {
        this.blockNo = blockNo;
        this.data = data;
    }
	
	@ResponseSpec
    public static class BlockDataWriteCmdResult extends BaseCmdResult {

    }
}
