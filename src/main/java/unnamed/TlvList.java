/*
 * Ordered Vector of TLV elements, filled by parsing BER-style bytes or by adding elements, and
 * serialized by concatenating each element's encoding. find and indexOf record the searched tag
 * and the hit position, and findNext continues from there to later elements with the same tag. A
 * miss in find or indexOf resets the position to -1. Bad lengths throw SdkException with code
 * -105.
 */
package unnamed;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Vector;

public class TlvList implements TlvContainer, Serializable {
	private static final long serialVersionUID = 3476094152729102968L;

	private Vector entries = new Vector();
	private int currentTag = 0;
	private int currentIndex = -1;

	private TlvElement readEntry(ByteBuffer buf) {
		byte[] value;
		TlvElement entry;
		int tag;
		int length;

		// readTag returns 0 when only padding was left, and then no element is produced.
		tag = readTag(buf);
		entry = null;
		value = null;
		if (tag != 0) {
			if (!buf.hasRemaining()) {
				throw new SdkException(-105,
						"BAD TLV FORMAT - tag (" + Integer.toHexString(tag) + ") without length or value");
			}
			length = readLength(buf);
			// Rejects a declared length longer than the bytes left in the buffer.
			if (length > buf.remaining()) {
				throw new SdkException(-105,
						"BAD TLV FORMAT - tag (" + Integer.toHexString(tag) + ") length ("
								+ length + ") exceeds available data.");
			}

			// A zero length leaves value null, so the element later encodes with a zero length
			// byte.
			if (length > 0) {
				value = new byte[length];
				buf.get(value);
			}
			entry = createEntry(tag, value);
		}

		return entry;
	}

	private boolean hasMore(ByteBuffer buf) {
		return buf.hasRemaining();
	}

	private int readTag(ByteBuffer buf) {

		int tag = buf.get() & 0xff;
		byte b;
		// skip padding bytes 0x00 / 0xFF
		if ((tag == 255) || (tag == 0)) {
			while (((tag == 255) || (tag == 0)) && hasMore(buf)) {
				tag = buf.get() & 0xff;
			}
			if ((tag == 255) || (tag == 0)) {
				return 0;
			}
		}

		// multi-byte tag: continues while bit 8 of the following byte is set
		if ((tag & 31) == 31) {
			do {
				b = buf.get();
				tag = tag << 8 | (b & 255);
			} while ((b & 128) == 128);
		}

		return tag;
	}

	protected int readLength(ByteBuffer buf) {

		int length = buf.get() & 0xff;
		// Long form: the low seven bits give the count of length bytes, e.g. 82 01 2C reads as
		// 300.
		if ((length & 0x80) == 0x80) {
			length -= 128;
			int tmp = length;
			length = 0;
			for (int pos = 0; pos < tmp; pos++) {
				length = (length << 8) | (buf.get() & 0xff);
			}
		}

		return length;
	}

	public Enumeration elements() {
		return entries.elements();
	}

	public void removeAt(int index) {
		entries.remove(index);
	}

	public void addString(int tag, String value) {
		add(new BasicTlvElement(tag, CryptoUtil2.hexToBytes(value)));
	}

	public void addBytes(int tag, byte[] value) {
		add(new BasicTlvElement(tag, value));
	}

	public void add(TlvElement entry) {
		entries.add(entry);
	}

	public void parse(byte[] data) {
		ByteBuffer buf = ByteBuffer.wrap(data);
		// Elements are appended after any already held, so repeated parse calls accumulate.
		while (hasMore(buf)) {
			TlvElement entry = readEntry(buf);
			if (entry != null) {
				add(entry);
			}
		}
	}

	public void parse(byte[] data, int start, int len) {
		// wrap with an offset sets position to start and limit to start plus len, so only that
		// slice is parsed.
		ByteBuffer buf = ByteBuffer.wrap(data, start, len);
		while (hasMore(buf)) {
			TlvElement entry = readEntry(buf);
			if (entry != null) {
				add(entry);
			}
		}
	}

	public TlvElement findNext() {
		// Continues after the last hit for the tag recorded by find or indexOf; before any such
		// call the tag is 0 and the position -1. A miss returns null without moving the position.
		int i = currentIndex + 1;
		while (i < entries.size()) {
			TlvElement entry = (TlvElement) entries.elementAt(i);
			if (entry.getTag() == currentTag) {
				currentIndex = i;
				return entry;
			}
			i++;
		}
		return null;
	}

	protected TlvElement createEntry(int tag, byte[] value) {
		return new BasicTlvElement(tag, value);
	}

	public void removeByTag(int tag) {
		TlvElement entry;
		int i = 0;
		// The index advances only when nothing was removed, because a removal shifts later
		// elements down into position i.
		while (i < entries.size()) {
			entry = (TlvElement) entries.elementAt(i);
			if (entry.getTag() == tag) {
				entries.removeElement(entry);
			} else {
				i++;
			}
		}
	}

	public TlvElement find(int tag) {
		// Normalizes the tag the same way BasicTlvElement does, so the lookup matches stored tags.
		this.currentTag = CryptoUtil2.normalizeTag(tag);
		TlvElement entry;
		for (int i = 0; i < entries.size(); i++) {
			entry = (TlvElement) entries.elementAt(i);
			if (entry.getTag() == this.currentTag) {
				this.currentIndex = i;
				return entry;
			}
		}

		this.currentIndex = -1;
		return null;
	}

	public byte[] toBytes() {
		TlvElement entry;
		int size = 0;
		// A first pass sums the encoded sizes so the buffer is allocated at its exact size;
		// getEncoded runs twice per element.
		for (int i = 0; i < entries.size(); i++) {
			entry = (TlvElement) entries.elementAt(i);
			size += entry.getEncoded().length;
		}
		ByteBuffer buf = ByteBuffer.allocate(size);
		for (int i = 0; i < entries.size(); i++) {
			entry = (TlvElement) entries.elementAt(i);
			buf.put(entry.getEncoded());
		}
		byte[] bytes = new byte[buf.position()];
		((Buffer) buf).flip();
		buf.get(bytes);

		return bytes;
	}

	public int indexOf(int tag) {
		currentTag = CryptoUtil2.normalizeTag(tag);
		TlvElement entry;
		for (int i = 0; i < entries.size(); i++) {
			entry = (TlvElement) entries.elementAt(i);
			if (entry.getTag() == currentTag) {
				currentIndex = i;
				return i;
			}
		}
		currentIndex = -1;
		return -1;
	}

	public String getString(int tag) {
		// Goes through find, so it also moves the findNext cursor.
		TlvElement entry = find(tag);
		if (entry != null) {
			return entry.getValueString();
		}
		return null;
	}

	public byte[] getBytes(int tag) {
		TlvElement entry = find(tag);
		if (entry != null) {
			return entry.getValue();
		}
		return null;
	}

	public boolean contains(int tag) {
		// Goes through indexOf, so it also moves the findNext cursor.
		return indexOf(tag) > -1;
	}

	public TlvElement get(int index) {
		return (TlvElement) entries.get(index);
	}
}
