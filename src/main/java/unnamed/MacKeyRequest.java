/*
 * Builds a MAC request from a key spec, a MAC mode, the data to process and info indicator bytes.
 * Its reply uses PinBlockCommand's result type. keyType stays MKSK and blockFlag stays 3 on every
 * request, because the constructor does not set them.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;

/**
 * Command 0x1a 0x08: MAC calculation over the given data with the given key and MAC algorithm.
 */
@d(a = { 0x1a, 0x08 }, b = PinBlockCommand.PinBlockResult.class)
public class MacKeyRequest extends BaseCmd {

	@i(a = "密钥索引", b = 0, d = 1, e = 1, h = IntCodec.class)
	private int keyIndex;

	@i(a = "密钥类型", b = 1, d = 1, e = 1, h = PinBlockCommand.KeySchemeCodec.class)
	private KeyScheme keyType = KeyScheme.MKSK;

	@i(a = "MAC算法", b = 2, d = 1, e = 1, h = PinBlockCommand.MacModeCodec.class)
	private MacMode macAlgorithm;

	@i(a = "块标志", b = 3, d = 1, e = 1, h = ByteCodec.class)
	private byte blockFlag = 3;

	@i(a = "MAC数据", b = 4, d = 1024, h = ByteArrayCodec.class)
	private byte[] macData;

	@i(a = "加密密钥密文", b = 5, d = 24, h = ByteArrayCodec.class)
	private byte[] encryptedKeyData = { 1, 2, 3, 4, 5, 6, 7, 8 };

	@i(a = "内部指定获取信息指示内容", b = 6, d = 128, h = ByteArrayCodec.class)
	private byte[] infoIndicator;

	// keyIndex is taken in both branches. The default key bytes are always replaced, either by the
	// spec's data or by an empty array.
	public MacKeyRequest(MacMode mode, KeySpec keySpec, byte[] macData, byte[] infoIndicator) {
		if (keySpec.hasData()) {
			this.keyIndex = keySpec.getIndex();
			this.encryptedKeyData = keySpec.getData();
		} else {
			this.keyIndex = keySpec.getIndex();
			this.encryptedKeyData = new byte[0];
		}
		this.macAlgorithm = mode;
		this.macData = macData;
		this.infoIndicator = infoIndicator;
	}
}
