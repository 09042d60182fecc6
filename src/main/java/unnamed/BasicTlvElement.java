/*
 * TLV element that holds a tag, normalized through CryptoUtil2 on every set, and a raw value.
 * getEncoded concatenates the tag bytes, the BER-style length bytes and the value.
 */
package unnamed;

public class BasicTlvElement implements TlvElement {
	protected byte[] value;
	private int tag;

	public BasicTlvElement() {
	}

	public BasicTlvElement(int tag, byte[] value) {
		setTag(tag);
		this.value = value;
	}

	@Override
	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = CryptoUtil2.normalizeTag(tag);
	}

	public void setValue(byte[] value) {
		this.value = value;
	}

	@Override
	public byte[] getValue() {
		return value;
	}

	@Override
	public byte[] getEncoded() {

		byte[] res = null;
		// Integer.toHexString drops leading zeros, so only the tag's significant hex digits are
		// turned into bytes.
		byte[] tagBytes = CryptoUtil2.hexToBytes(Integer.toHexString(tag));

		byte[] lenBytes = getLengthBytes();

		// With a null value the element encodes as the tag plus a single zero length byte.
		if (value != null) {
			// tag + length
			int bufferSize = tagBytes.length + lenBytes.length;
			res = new byte[bufferSize + value.length];
			System.arraycopy(tagBytes, 0, res, 0, tagBytes.length);
			System.arraycopy(lenBytes, 0, res, tagBytes.length, lenBytes.length);
			System.arraycopy(value, 0, res, bufferSize, value.length);
		} else {

			int bufferSize = tagBytes.length + lenBytes.length;
			res = new byte[bufferSize];
			System.arraycopy(tagBytes, 0, res, 0, tagBytes.length);
			System.arraycopy(lenBytes, 0, res, tagBytes.length, lenBytes.length);
		}

		return res;
	}

	// short form for lengths up to 127, otherwise 0x80 | byte count followed by the length bytes
	@Override
	public byte[] getLengthBytes() {
		byte[] bytes;
		if (value == null) {
			bytes = new byte[1];
		} else {
			int numBytes = 0;
			int length = value.length;

			// Counts the bytes the length needs, e.g. 300 (0x12C) needs 2.
			while (length != 0) {
				length >>= 8;
				++numBytes;
			}

			if (numBytes <= 1 && value.length <= 127) {
				// An empty value array gives numBytes 0 and so a single 0x00 byte.
				bytes = new byte[numBytes == 0 ? 1 : numBytes];
				bytes[0] = (byte) value.length;
			} else {
				// Long form example: length 200 gives 81 C8, and length 300 gives 82 01 2C, filled
				// from the last byte backwards.
				bytes = new byte[numBytes + 1];
				bytes[0] = (byte) (numBytes | 128);
				int i = bytes.length - 1;
				for (int remaining = value.length; i > 0; remaining >>= 8) {
					bytes[i] = (byte) (remaining & 255);
					--i;
				}
			}
		}

		return bytes;
	}

	@Override
	public String getValueString() {

		return CryptoUtil2.bytesToHex(value);
	}
}
