/*
 * Contract for an ordered collection of tag-length-value elements: adding, removing, parsing from
 * bytes, lookup by tag with a find/findNext cursor, and serializing back to bytes.
 */
package unnamed;

import java.util.Enumeration;

public interface TlvContainer {

	Enumeration elements();

	void removeAt(int index);

	void addString(int tag, String value);

	void addBytes(int tag, byte[] value);

	void add(TlvElement element);

	void parse(byte[] data);

	void parse(byte[] data, int offset, int length);

	TlvElement findNext();

	void removeByTag(int tag);

	TlvElement find(int tag);

	byte[] toBytes();

	int indexOf(int tag);

	String getString(int tag);

	byte[] getBytes(int tag);

	boolean contains(int tag);
 
}
