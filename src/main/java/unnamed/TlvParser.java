package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits hex text of consecutive BER-TLV elements (EMV data) into entries. A truncated last
 * element ends the list.
 */
public class TlvParser {

	public static List<TlvEntry> parse(String hex) {
		List<TlvEntry> entries = new ArrayList<TlvEntry>();
		byte[] data = HexUtils.hexToBytes(hex);
		int i = 0;
		while (i < data.length) {
			int tagStart = i;
			// Low five bits all set: the tag goes on while following bytes have the top bit set.
			if ((data[i++] & 0x1F) == 0x1F) {
				while (i < data.length && (data[i++] & 0x80) == 0x80) {
				}
			}
			if (i >= data.length) {
				break;
			}
			String tag = HexUtils.bytesToHex(data, tagStart, i - tagStart);
			int len = data[i++] & 0xFF;
			if (len > 0x80) {
				int count = len & 0x7F;
				len = 0;
				for (int k = 0; k < count && i < data.length; k++) {
					len = (len << 8) | (data[i++] & 0xFF);
				}
			}
			if (i + len > data.length) {
				break;
			}
			byte[] value = new byte[len];
			System.arraycopy(data, i, value, 0, len);
			i += len;
			entries.add(new TlvEntry(tag, value));
		}
		return entries;
	}
}
