package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Hex, BCD and binary-text conversions for the card-reader frames. The callers' names ByteUtils,
 * ByteUtil, HexUtil2 and HexUtil3 all mean this class.
 */
public class HexUtils {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String bytesToHex(byte[] data, int offset, int length) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = offset; i < offset + length; i++) {
			sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	public static String toHex(byte[] data, int offset, int length) {
		return bytesToHex(data, offset, length);
	}

	public static String toHexString(byte[] data, int offset, int length) {
		return bytesToHex(data, offset, length);
	}

	public static String bytesToHexString(byte[] data, int offset, int length) {
		return bytesToHex(data, offset, length);
	}

	public static String toHexString(byte[] data) {
		return bytesToHex(data, 0, data.length);
	}

	public static String byteToHex(byte b) {
		return bytesToHex(new byte[] { b }, 0, 1);
	}

	public static String intToHexString(int value) {
		return Integer.toHexString(value).toUpperCase();
	}

	/**
	 * Odd-length text gets a leading 0; characters other than hex digits count as 0.
	 */
	public static byte[] hexToBytes(String hex) {
		if (hex.length() % 2 == 1) {
			hex = "0" + hex;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			out[i] = (byte) ((Math.max(hi, 0) << 4) | Math.max(lo, 0));
		}
		return out;
	}

	public static byte[] hexStringToBytes(String hex) {
		return hexToBytes(hex);
	}

	public static byte[] fromHex(String hex) {
		return hexToBytes(hex);
	}

	public static byte[] fromHexString(String hex) {
		return hexToBytes(hex);
	}

	public static byte[] decodeHex(String hex) {
		return hexToBytes(hex);
	}

	/**
	 * Packs decimal digits two per byte, e.g. "20140326" gives 20 14 03 26.
	 */
	public static byte[] stringToBcd(String digits) {
		return hexToBytes(digits);
	}

	public static String bcdToString(byte[] bcd) {
		return bytesToHex(bcd, 0, bcd.length);
	}

	public static String toDigits(byte[] bcd) {
		return bcdToString(bcd);
	}

	public static String bytesToString(byte[] data, int offset, int length) {
		return new String(data, offset, length);
	}

	public static String toText(byte[] data, int offset, int length) {
		return new String(data, offset, length);
	}

	public static int toUnsigned(byte b) {
		return b & 0xFF;
	}

	public static int toUnsignedInt(byte b) {
		return b & 0xFF;
	}

	public static short toShort(byte[] data, int offset) {
		return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
	}

	/**
	 * Eight characters of '0' and '1', most significant bit first.
	 */
	public static String toBinaryString(byte b) {
		String bits = Integer.toBinaryString(b & 0xFF);
		return "00000000".substring(bits.length()) + bits;
	}

	public static char[] toBitChars(byte b) {
		return toBinaryString(b).toCharArray();
	}

	public static int parseBinary(String bits) {
		return Integer.parseInt(bits, 2);
	}

	public static int binaryToInt(String bits) {
		return parseBinary(bits);
	}

	public static int binaryStringToInt(String bits) {
		return parseBinary(bits);
	}

	public static boolean isAscii(char c) {
		return c < 0x80;
	}

	public static String lengthToHex(int length) {
		return PacketBuilder.lengthToHex(length);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** yyMMdd, the EMV transaction date. */
	public static String todayDate() {
		return formatDate(new Date(), "yyMMdd");
	}

	public static String currentDate() {
		return todayDate();
	}

	/** HHmmss, the EMV transaction time. */
	public static String currentTime() {
		return formatDate(new Date(), "HHmmss");
	}

	/**
	 * Folds the data into one 8-byte block by XOR, zero-padding the last block. The device then
	 * encrypts this block under its MAC key.
	 */
	public static byte[] calculateMac(byte[] data) {
		byte[] block = new byte[8];
		for (int i = 0; i < data.length; i++) {
			block[i % 8] ^= data[i];
		}
		return block;
	}
}
