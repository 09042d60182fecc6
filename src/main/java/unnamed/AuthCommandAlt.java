/*
 * Builds an authentication request from key information, the SNR bytes and a block number, all
 * stored unchanged by the constructor. There is no authData array here, unlike AuthCommand.
 * AuthMarkerAlt adds no members and is the class given as b in @d.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {-30, 7}, b = AuthCommandAlt.AuthMarkerAlt.class)
public class AuthCommandAlt extends BaseCmd {
	public AuthCommandAlt(MifareKeyLegacy keyInfo, byte[] snr, int blockNumber) {
		this.keyInfo = keyInfo;
		this.snr = snr;
		this.blockNumber = blockNumber;
	}

	//密钥信息
	@i(a = "", b = 0, d = 1, e = 1, h = KeyInfoType.class)
	private MifareKeyLegacy keyInfo;

	@i(a = "SNR", b = 1, d = 4, e = 4, h = ByteArrayCodec.class)
	private byte[] snr;

	//要认证的块号
	@i(a = "要认证的块号", b = 2, d = 1, e = 1, h = IntCodec.class)
	private int blockNumber;

	@k
	public static class AuthMarkerAlt extends BaseCmdResult {
	}
}
