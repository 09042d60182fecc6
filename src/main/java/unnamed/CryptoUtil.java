package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * MAC over reader replies: the data is folded into one 8-byte block by XOR and encrypted with
 * DES (8-byte key) or triple DES (16 or 24 bytes); the first 4 bytes are the MAC.
 */
public class CryptoUtil {

	public static byte[] computeMac(byte[] data, byte[] key) throws Exception {
		byte[] block = HexUtils.calculateMac(data);
		byte[] encrypted = encrypt(block, key);
		byte[] mac = new byte[4];
		System.arraycopy(encrypted, 0, mac, 0, 4);
		return mac;
	}

	static byte[] encrypt(byte[] block, byte[] key) throws Exception {
		Cipher cipher;
		if (key.length == 8) {
			cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
		} else {
			byte[] k = new byte[24];
			System.arraycopy(key, 0, k, 0, 16);
			System.arraycopy(key, key.length == 24 ? 16 : 0, k, 16, 8);
			cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
		}
		return cipher.doFinal(block);
	}
}
