/*
 * One tag-length-value item exposing its tag, raw value, length bytes, full encoding and hex value
 * text.
 */
package unnamed;

public interface TlvElement {
	int getTag();

	byte[] getValue();

	byte[] getEncoded();

	byte[] getLengthBytes();

	String getValueString();
}
