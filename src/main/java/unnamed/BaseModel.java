package unnamed;

/**
 * Common base of the packet beans: id, name and timestamp. -1 and null mean "not set" and are left
 * out of the JSON (see PacketCodec).
 */
public class BaseModel implements java.io.Serializable {
    private long id = -1;
    private String name;
    private String timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
