/*
 * Builds an authentication request from key information, the SNR bytes, a block number and an
 * authData array, all stored unchanged by the constructor. AuthMarker, which adds no members to
 * BaseCmdResult, is the class given as b in the @d annotation.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {-30, 8}, b = AuthCommand.AuthMarker.class)
public class AuthCommand extends BaseCmd {
	public AuthCommand(MifareKeyLegacy keyInfo, byte[] snr, int blockNumber, byte[] authData) {
		this.keyInfo = keyInfo;
		this.snr = snr;
		this.blockNumber = blockNumber;
		this.authData = authData;
	}

	//密钥信息
	@i(a = "", b = 0, d = 1, e = 1, h = KeyInfoType.class)
	private MifareKeyLegacy keyInfo;

	@i(a = "SNR", b = 1, d = 4, e = 4, h = ByteArrayCodec.class)
	private byte[] snr;

	//要认证的块号
	@i(a = "要认证的块号", b = 2, d = 1, e = 1, h = IntCodec.class)
	private int blockNumber;

	@i(a = "", b = 3, d = 6, e = 6, h = ByteArrayCodec.class)
	private byte[] authData;

	@k
	public static class AuthMarker extends BaseCmdResult {
	}
}
