/*
 * Static shortcuts to PacketCodec for encoding, decoding into a new instance of a class and
 * decoding into an existing object; the parse methods make the same calls as fromJson.
 */
package unnamed;

import org.json.JSONException;

/**
 * PacketCodec under the name most screens use.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static String toJson(Object object) throws JSONException {
        return PacketCodec.encode(object);
    }

    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        return PacketCodec.decode(json, type);
    }

    /**
     * Overwrites only the fields whose keys the JSON holds with non-null values, and returns the
     * same target.
     */
    public static <T> T fromJson(String json, T target) throws JSONException {
        return PacketCodec.decode(json, target);
    }

    public static <T> T parse(String json, Class<T> type) throws JSONException {
        return PacketCodec.decode(json, type);
    }

    public static <T> T parse(String json, T target) throws JSONException {
        return PacketCodec.decode(json, target);
    }
}
