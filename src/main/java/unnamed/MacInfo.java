package unnamed;

/**
 * Wraps mac information used for printing.
 * @see unnamed.Printer#printEncrypted(MacInfo, byte[], long, TimeUnit)
 * @see unnamed.Printer#printSecure(MacInfo, byte[], long, TimeUnit)
 */
public class MacInfo {
    /**
     * Set once in the constructor and never reassigned; the data array is held by reference.
     */
    private MacType type;
    private KeySpec key;
    private byte[] data;

    /**
     * To create a MAC information for printer.
     * @param type MAC algorithm
     * @param key information about the MAC working key
     * @param data MAC value data
     */
    public MacInfo(MacType type, KeySpec key, byte[] data) {
        this.type = type;
        this.key = key;
        this.data = data;
    }

    /**
     * Create a MAC information without MAC.
     * @return A {@code MacInfo} instance with {@link #getType()} method returns MacType.MAC_NONE.
     * @see MacType#MAC_NONE
     */
    public static final MacInfo empty() {
        // The empty form carries MAC_NONE with null key and data, so callers must check the type
        // before using either.
        return new MacInfo(MacType.MAC_NONE, null, null);
    }

    /**
     * Get information about the MAC working key
     * @return The key information used for MAC verify. It is null for {@link #empty()}.
     */
    public KeySpec getKey() {
        return key;
    }

    /**
     * Get MAC algorithm used for printing.
     * @return The MAC type for arguments of the wrapped MAC data
     */
    public MacType getType() {
        return type;
    }

    /**
     * Get Mac data used for printing.
     * @return The MAC data for verify. It is null for {@link #empty()}.
     */
    public byte[] getData() {
        return data;
    }
}
