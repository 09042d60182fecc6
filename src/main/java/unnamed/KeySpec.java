package unnamed;

/**
 * The key information used by the crypto module, such as
 * {@link CryptoModule#inputPin(KeySpec, KeyScheme, KeyUsage, String, int, byte[], boolean, String, long, TimeUnit)}
 * and {@link CryptoModule#calculateMac(MacMode, KeySpec, byte[])}.
 */
public class KeySpec {
    private int keyIndex;
    private byte[] keyData;
    /**
     * hasData records which constructor ran, not whether keyData is non-null. The data form sets
     * it true even for a null array.
     */
    private boolean hasData;

    /**
     * Create a {@link KeySpec} instance with key data.
     * @param keyIndex The key index.
     * @param keyData The data of the key.
     */
    public KeySpec(int keyIndex, byte[] keyData) {
        this.keyIndex = keyIndex;
        this.keyData = keyData;
        this.hasData = true;
    }

    /**
     * Create a {@link KeySpec} instance without key data.
     * @param keyIndex The key index.
     */
    public KeySpec(int keyIndex) {
        // keyData stays null here, so getData returns null for index-only specs.
        this.keyIndex = keyIndex;
        this.hasData = false;
    }

    /**
     * Check if this instance was created with key data.
     * @return {@code true} has data <br/>
     *         {@code false} no data.
     */
    public boolean hasData() {
        return hasData;
    }

    /**
     * Get the key index.
     * @return The key index.
     */
    public int getIndex() {
        return keyIndex;
    }

    /**
     * Get current key data.
     * @return key data.
     */
    public byte[] getData() {
        return keyData;
    }
}
