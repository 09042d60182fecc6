package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the card-reader maker's response base (the SDK is not served). The response fields
 * are filled from the annotated fields; the helpers read TLV payloads into tagged objects.
 */
public abstract class BaseCmdResult {

    /** Reads the TLV data into target (a new instance of type when target is null). */
    protected static <T> T unpack(byte[] data, Class<T> type, T target) {
        return ObjectPacker.unpack(data, 0, data == null ? 0 : data.length, type, target);
    }

    /** Reads a list of items, each preceded by its length in lengthBytes big-endian bytes. */
    protected static <T> List<T> unpackList(byte[] data, Class<T> type, int lengthBytes) {
        List<T> items = new ArrayList<T>();
        int pos = 0;
        while (data != null && pos + lengthBytes <= data.length) {
            int length = 0;
            for (int n = 0; n < lengthBytes; n++) {
                length = (length << 8) | (data[pos++] & 0xff);
            }
            if (pos + length > data.length) {
                throw new IllegalArgumentException("item length " + length + " exceeds the data");
            }
            items.add(ObjectPacker.unpack(data, pos, length, type, null));
            pos += length;
        }
        return items;
    }
}
