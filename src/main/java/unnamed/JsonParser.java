package unnamed;

import org.json.JSONException;

/**
 * PacketCodec as an object, for the side APIs' plain beans.
 */
public class JsonParser {
    public <T> T fromJson(String json, Class<T> type) throws JSONException {
        return PacketCodec.decode(json, type);
    }

    public <T> T parse(String json, Class<T> type) throws JSONException {
        return PacketCodec.decode(json, type);
    }
}
