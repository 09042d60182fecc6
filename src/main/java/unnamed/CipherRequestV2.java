/*
 * Builds a PIN-entry request from the same key, algorithm, account and PIN-length inputs as
 * CipherRequest, adding an enter-key switch, a keyIndex and a text string. It names two result
 * classes in @d: EncryptedPinResult as b and FunctionKeyResult as c. EncryptedPinResult carries
 * the function key, encrypted length, random bytes and KSN. FunctionKeyResult, an
 * IntermediateCmdResult, carries only a function key. The constructor resolves the account bytes
 * from the KeyUsage value, and createResponse supplies a PinInputResponse.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 获取pinBlock 命令(0x1A 0x01)
 */
@d(a = {26, 1}, b = CipherRequestV2.EncryptedPinResult.class, c = CipherRequestV2.FunctionKeyResult.class)
public class CipherRequestV2 extends CustomResponseCmd {
	// Gives each KeyScheme one byte, 0x00 to 0x02. AccountTypeCodecAlt below gives KeyUsage four
	// one-byte entries, 0x00 to 0x03.
	public static class ModeCodecAlt extends EnumCodec {
		public ModeCodecAlt() {
			super(KeyScheme.class, new byte[][]{new byte[]{0x00}, new byte[]{0x01}, new byte[]{0x02},});
		}
	}

	public static class AccountTypeCodecAlt extends EnumCodec {
		public AccountTypeCodecAlt() {
			super(KeyUsage.class, new byte[][]{new byte[]{0x00}, new byte[]{0x01}, new byte[]{0x02}, new byte[]{0x03}});
		}
	}

	/**
	 * KEY Index
	 */
	@i(a = "", b = 0, d = 1, e = 1, h = IntCodec.class)
	private int sequence;

	@i(a = "", b = 4, d = 24, h = ByteArrayCodec.class)
	private byte[] extraData;

	/**
	 * 算法标识
	 */
	@i(a = "", b = 1, d = 1, e = 1, h = ModeCodecAlt.class)
	private KeyScheme mode;

	/**
	 * 取主账号方式
	 * 0x00 主账号
	 * 0x01 主账号hash
	 * 0x02 不使用主账号
	 * 0x03 主账号1-3维
	 */
	@i(a = "主账号指示位", b = 2, d = 1, e = 1, h = AccountTypeCodecAlt.class)
	private KeyUsage accountType;

	/**
	 * 主账号或主账号哈希值，取决于主账号指示位
	 */
	@i(a = "主账号/主账号哈希值",
			b = 3,
			d = 20,
			e = 20,
			f = 70,
			g = Alignment.RIGHT,
			h = ByteArrayCodec.class)
	private byte[] accountBytes;

	/**
	 * 输入密码的最大长度
	 */
	@i(a = "输入密码的最大长度", b = 5, d = 1, e = 1, h = IntCodec.class)
	private int maxPinLength;

	@i(a = "", b = 6, d = 10, e = 10, g = Alignment.RIGHT, h = ByteArrayCodec.class)
	private byte[] pinKey;

	/**
	 * 是否启用回车键
	 */
	@i(a = "是否启用回车键", b = 7, d = 1, e = 1, h = BooleanType.class)
	private boolean enterKeyEnabled;

	@i(a = "", b = 8, d = 1, e = 1, h = IntCodec.class)
	private int keyIndex;

	@i(a = "", b = 9, d = 64, h = StringCodec.class)
	private String text;

	/**
	 * 构造函数
	 *
	 * @param mode            算法标识
	 * @param accountType     主账号指示位
	 * @param account         主账号
	 * @param maxPinLength    密码最大长度
	 * @param pinKey          加密pin key的数据
	 * @param enterKeyEnabled 是否启用回车键
	 * @param text            文本
	 * @param keyIndex        索引
	 */
	public CipherRequestV2(KeySpec keySpec,
						   KeyScheme mode,
						   KeyUsage accountType,
						   String account,
						   int maxPinLength,
						   byte[] pinKey,
						   boolean enterKeyEnabled,
						   String text,
						   int keyIndex) {
		// The index always comes from keySpec. extraData is the spec's data when hasData() returns
		// true and an empty array otherwise.
		if (keySpec.hasData()) {
			this.sequence = keySpec.getIndex();
			this.extraData = keySpec.getData();
		} else {
			this.sequence = keySpec.getIndex();
			this.extraData = new byte[0];
		}
		this.mode = mode;
		this.accountType = accountType;
		// Three of the four accepted modes send account.getBytes() in the platform default
		// charset, while USE_ACCT_HASH sends CryptoUtil2.hashToBytes(account). Any other value,
		// including null, throws SdkException with code -100 before the remaining fields are
		// assigned. A null account throws NullPointerException in the getBytes branches.
		if (accountType == KeyUsage.USE_ACCOUNT) {
			this.accountBytes = account.getBytes();
		} else if (accountType == KeyUsage.USE_ACCT_HASH) {
			this.accountBytes = CryptoUtil2.hashToBytes(account);
		} else if (accountType == KeyUsage.UNUSE_ACCOUNT) {
			this.accountBytes = account.getBytes();
		} else if (accountType == KeyUsage.THREE_DIMENSIONS) {
			this.accountBytes = account.getBytes();
		} else {
			throw new SdkException(-100, "not support account input type!");
		}
		this.maxPinLength = maxPinLength;
		this.pinKey = pinKey;
		// enterKeyEnabled, keyIndex and text are stored exactly as passed, with no checks in this
		// constructor.
		this.enterKeyEnabled = enterKeyEnabled;
		this.keyIndex = keyIndex;
		this.text = text;
	}

	@k
	public static class EncryptedPinResult extends BaseCmdResult {
		/**
		 * 返回的功能键
		 */
		@i(a = "返回的功能键", b = 0, d = 1, e = 1, h = IntCodec.class)
		private int functionKey;
		/**
		 * 加密后的密码长度
		 */
		@i(a = "加密后的密码长度", b = 1, d = 1, e = 1, h = IntCodec.class)
		private int encryptedLength;

		@i(a = "", b = 2, d = 8, e = 8, h = ByteArrayCodec.class)
		private byte[] random;

		/**
		 * KSN
		 */
		@i(a = "KSN", b = 3, d = 10, e = 10, h = ByteArrayCodec.class)
		private byte[] ksn;

		public int getEncryptedLength() {
			return encryptedLength;
		}

		public int getFunctionKey() {
			return functionKey;
		}

		public byte[] getRandom() {
			return random;
		}

		public byte[] getKsn() {
			return ksn;
		}
	}

	// This class is given as c in @d, separate from EncryptedPinResult given as b. It extends
	// IntermediateCmdResult rather than BaseCmdResult and carries only the function key.
	@k
	public static class FunctionKeyResult extends IntermediateCmdResult {
		/**
		 * 返回的功能键
		 */
		@i(a = "返回的功能键", b = 0, d = 1, e = 1, h = IntCodec.class)
		private int functionKey;

		public int getFunctionKey() {
			return functionKey;
		}
	}

	// Each call creates a new PinInputResponse, the same response type CipherRequest returns.
	@Override
	public CmdResponse createResponse() {
		return new PinInputResponse();
	}
}
