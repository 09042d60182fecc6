package unnamed;

/**
 * Implement a pair for key and checksum.
 * @see CryptoModule#createKeyData(KeySpec, KeyScheme, KeyUsage, String, byte[], int, byte[], byte[])
 */
public class KeyData {
    /**
     * Both fields stay mutable through the setters, and the arrays are stored by reference.
     */
    private byte[] first;
    private byte[] second;
    public KeyData(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }


    public void setFirst(byte[] first) {
        this.first = first;
    }

    /**
     * Get key data.
     * @return Key data
     */
    public byte[] getFirst() {
        return first;
    }

    public void setSecond(byte[] second) {
        this.second = second;
    }

    /**
     * Get checksum data.
     * @return The checksum data
     */
    public byte[] getSecond() {
        return second;
    }

}
