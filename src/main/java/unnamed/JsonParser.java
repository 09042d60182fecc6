package unnamed;

import org.json.JSONException;

/**
 * PacketCodec as an object, for the side APIs' plain beans. Unreadable JSON is thrown unchecked,
 * as IllegalArgumentException.
 */
public class JsonParser {
    public <T> T fromJson(String json, Class<T> type) {
        try {
            return PacketCodec.decode(json, type);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
