package unnamed;

/**
 * One BER-TLV element: tag as upper-case hex, value bytes. toString gives the element back as
 * tag, length and value in hex.
 */
public class TlvEntry {

	private String tag;
	private byte[] valueBytes;

	public TlvEntry(String tag, byte[] valueBytes) {
		this.tag = tag.toUpperCase();
		this.valueBytes = valueBytes;
	}

	public String getTag() {
		return tag;
	}

	public byte[] getValueBytes() {
		return valueBytes;
	}

	void setValueBytes(byte[] valueBytes) {
		this.valueBytes = valueBytes;
	}

	@Override
	public String toString() {
		int len = valueBytes.length;
		String length;
		if (len < 0x80) {
			length = PacketBuilder.byteToHex(len);
		} else if (len < 0x100) {
			length = "81" + PacketBuilder.byteToHex(len);
		} else {
			length = "82" + PacketBuilder.lengthToHex(len);
		}
		return tag + length.toUpperCase() + HexUtils.bytesToHex(valueBytes, 0, len);
	}
}
