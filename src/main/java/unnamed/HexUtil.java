/*
 * Formats bytes as uppercase hex pairs separated by spaces, using two 256-entry lookup tables
 * built once at class load for the high and low nibble characters. Null or empty input gives
 * "empty", and a start index past the end gives a text message instead of hex.
 */
package unnamed;

public class HexUtil {
	private static final byte[] HIGH_NIBBLE_CHARS;
	private static final byte[] LOW_NIBBLE_CHARS;

	static {
		byte[] ZEROS = { '0', '1', '2', '3', '4', '5', '6', '7', 
				'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		byte[] highChars = new byte[256];
		byte[] lowChars = new byte[256];

		for (int i = 0; i < 256; ++i) {
			// Entry i holds the character for its upper four bits, e.g. 0xA7 gives 'A' here and
			// '7' in the low table.
			highChars[i] = ZEROS[i >>> 4];
			lowChars[i] = ZEROS[i & 15];
		}

		HIGH_NIBBLE_CHARS = highChars;
		LOW_NIBBLE_CHARS = lowChars;
	}

	public static String toHex(byte[] bytes) {
		return toHex(bytes, 0, bytes == null ? 0 : bytes.length);
	}

	public static String toHex(byte[] bytes, int startIndex, int length) {
		String result = "";
		if (bytes != null && bytes.length != 0) {

			if (startIndex >= bytes.length) {
				result = "out of length,totallen:" + bytes.length + ",offset:"
						+ startIndex;
			} else {
				StringBuffer buffer = new StringBuffer();

				// The byte at startIndex is always printed, so a length of 0 or less still yields
				// one pair.
				int value = (bytes[startIndex] & 0xff);
				
				buffer.append((char) HIGH_NIBBLE_CHARS[value]);
				buffer.append((char) LOW_NIBBLE_CHARS[value]);

				int index = startIndex + 1;

				// space-separated pairs, at most 'length' bytes
				for (; index < bytes.length && index - startIndex < length; ++index) {
					buffer.append(' ');
					value = (bytes[index] & 0xff);
					buffer.append((char) HIGH_NIBBLE_CHARS[value]);
					buffer.append((char) LOW_NIBBLE_CHARS[value]);
				}

				result = buffer.toString();
			}
		} else {
			result = "empty";
		}

		return result;
	}
}
