package unnamed;

/**
 * Utility class to wrap two byte arrays.
 * @see CryptoModule#calculateMacPairWithCheck(MacMode, KeyScheme, KeySpec, byte[])
 */
public class ByteArrayPair {
    /**
     * Both arrays are stored by reference as given and may be null; no length rule is enforced.
     */
    private byte[] first;
    private byte[] second;

    /**
     * To construct a holder for two byte arrays.
     * @param first The first byte array.
     * @param second The second byte array.
     */
    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Get the first byte array.
     * @return The first data.
     */
    public byte[] getFirst() {
        return first;
    }

    /**
     * Get the second byte array.
     * @return The second data.
     */
    public byte[] getSecond() {
        return second;
    }
}
