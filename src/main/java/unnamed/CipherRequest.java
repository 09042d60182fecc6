/*
 * Builds a PIN request from a KeySpec, an algorithm choice, an account mode with its account
 * string, a maximum PIN length and two raw byte arrays. It names CipherData, holding random, mac
 * and ksn, as b in @d. The constructor turns the account into bytes according to the KeyUsage
 * value and rejects any other value with SdkException. createResponse overrides the
 * CustomResponseCmd hook to supply a PinInputResponse.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 获取pinBlock 命令(0x1A 0x16)
 */
@d(a = {26, 22}, b = CipherRequest.CipherData.class)
public class CipherRequest extends CustomResponseCmd {
	// Gives each KeyScheme a one-byte entry from 0x00 to 0x02. AccountTypeCodec below gives
	// KeyUsage four one-byte entries, 0x00 to 0x03.
	public static class ModeCodec extends EnumCodec {
		public ModeCodec() {
			super(KeyScheme.class, new byte[][]{new byte[]{0x00}, new byte[]{0x01}, new byte[]{0x02},});
		}
	}

	public static class AccountTypeCodec extends EnumCodec {
		public AccountTypeCodec() {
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
	@i(a = "", b = 1, d = 1, e = 1, h = ModeCodec.class)
	private KeyScheme mode;

	/**
	 * 取主账号方式
	 * 0x00 主账号
	 * 0x01 主账号hash
	 * 0x02 不使用主账号
	 * 0x03 主账号1-3维
	 */
	@i(a = "主账号指示位", b = 2, d = 1, e = 1, h = AccountTypeCodec.class)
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

	@i(a = "输入密码的最大长度", b = 7, d = 14, h = ByteArrayCodec.class)
	private byte[] pinData;

	/**
	 * 构造函数
	 *
	 * @param mode        算法标识
	 * @param accountType 主账号指示位
	 * @param account     主账号
	 */
	public CipherRequest(KeySpec keySpec,
						 KeyScheme mode,
						 KeyUsage accountType,
						 String account,
						 byte[] inputMask,
						 int maxPinLength,
						 byte[] pinKey,
						 byte[] pinData) {
		// Both branches take the index from keySpec; only extraData differs. It is the spec's data
		// when hasData() returns true and an empty array otherwise.
		if (keySpec.hasData()) {
			this.sequence = keySpec.getIndex();
			this.extraData = keySpec.getData();
		} else {
			this.sequence = keySpec.getIndex();
			this.extraData = new byte[0];
		}
		this.mode = mode;
		this.accountType = accountType;
		// USE_ACCOUNT, UNUSE_ACCOUNT and THREE_DIMENSIONS all use account.getBytes() in the
		// platform default charset, and only USE_ACCT_HASH uses CryptoUtil2.hashToBytes(account)
		// instead. A null or other accountType reaches the else branch and throws SdkException
		// -100. A null account fails with NullPointerException in the three getBytes branches.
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
		this.pinData = pinData;
	}

	@k
	public static class CipherData extends BaseCmdResult {
		@i(a = "", b = 0, d = 1, e = 1, h = ByteArrayCodec.class)
		private byte[] random;

		@i(a = "", b = 1, d = 8, e = 8, h = ByteArrayCodec.class)
		private byte[] mac;

		/**
		 * KSN
		 */
		@i(a = "KSN", b = 2, d = 10, e = 10, h = ByteArrayCodec.class)
		private byte[] ksn;

		public byte[] getRandom() {
			return random;
		}

		public byte[] getMac() {
			return mac;
		}

		public byte[] getKsn() {
			return ksn;
		}
	}

	// Each call creates a new PinInputResponse.
	@Override
	public CmdResponse createResponse() {
		return new PinInputResponse();
	}
}
