/*
 * Builds the request for device command 0x1a 0x08, whose reply is unpacked into PinBlockResult.
 * The annotated fields number 0 to 5 in declaration order, carrying key index, key scheme, MAC
 * algorithm, block flag, the data and the key ciphertext. Each enum travels through its own
 * EnumCodec subclass. The shorter constructors chain to the full one, filling in ONLY_BLOCK and,
 * for the shortest, the MKSK scheme.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * Command 0x1a 0x08 (the one MacKeyRequest sends): MAC over data sent in one block or in a chain
 * of blocks, with the given working key, key scheme and MAC algorithm.
 */
@d(a = { 0x1a, 0x08 }, b = PinBlockCommand.PinBlockResult.class)
public class PinBlockCommand extends BaseCmd {

	/** Place of this block in the data; MacKeyRequest's single block is ONLY_BLOCK (3). */
	public enum BlockType {
		FIRST_BLOCK, NEXT_BLOCK, LAST_BLOCK, ONLY_BLOCK
	}

	public static class KeySchemeCodec extends EnumCodec {
		public KeySchemeCodec() {
			super(KeyScheme.class, new byte[][] {});
		}
	}

	public static class MacModeCodec extends EnumCodec {
		public MacModeCodec() {
			super(MacMode.class, new byte[][] {});
		}
	}

	public static class BlockTypeCodec extends EnumCodec {
		public BlockTypeCodec() {
			super(BlockType.class, new byte[][] {});
		}
	}

	@i(a = "密钥索引", b = 0, d = 1, e = 1, h = IntCodec.class)
	private int keyIndex;

	@i(a = "密钥类型", b = 1, d = 1, e = 1, h = KeySchemeCodec.class)
	private KeyScheme keyType;

	@i(a = "MAC算法", b = 2, d = 1, e = 1, h = MacModeCodec.class)
	private MacMode macAlgorithm;

	@i(a = "块标志", b = 3, d = 1, e = 1, h = BlockTypeCodec.class)
	private BlockType blockFlag;

	@i(a = "MAC数据", b = 4, d = 1024, h = ByteArrayCodec.class)
	private byte[] macData;

	@i(a = "加密密钥密文", b = 5, d = 24, h = ByteArrayCodec.class)
	private byte[] encryptedKeyData;

	public PinBlockCommand(BlockType blockType, MacMode macMode, KeyScheme keyScheme, KeySpec keySpec, byte[] data) {
		this.keyIndex = keySpec.getIndex();
		// A spec without key data sends an empty array rather than null, so the last field is
		// always present.
		this.encryptedKeyData = keySpec.hasData() ? keySpec.getData() : new byte[0];
		this.keyType = keyScheme;
		this.macAlgorithm = macMode;
		this.blockFlag = blockType;
		this.macData = data;
	}

	// Treats the data as one complete block; chained data needs the full constructor with
	// FIRST_BLOCK, NEXT_BLOCK and LAST_BLOCK.
	public PinBlockCommand(MacMode macMode, KeyScheme keyScheme, KeySpec keySpec, byte[] data) {
		this(BlockType.ONLY_BLOCK, macMode, keyScheme, keySpec, data);
	}

	// Same as above but with the key scheme fixed to MKSK.
	public PinBlockCommand(MacMode macMode, KeySpec keySpec, byte[] data) {
		this(BlockType.ONLY_BLOCK, macMode, KeyScheme.MKSK, keySpec, data);
	}

	@k
	public static class PinBlockResult extends BaseCmdResult {
		/**
		 * The reply's first field, labelled MAC; getPinBlock returns this array.
		 */
		@i(a = "MAC", b = 0, d = 8, h = ByteArrayCodec.class)
		private byte[] pinBlock;

		@i(a = "KSN", b = 1, d = 10, h = ByteArrayCodec.class)
		private byte[] ksn;

		public byte[] getPinBlock() {
			return pinBlock;
		}

		public byte[] getKsn() {
			return ksn;
		}
	}
}
