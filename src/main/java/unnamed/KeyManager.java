package unnamed;

/**
 * The interface KeyManager for app operations like importing, exporting and storing keys.
 */
public interface KeyManager extends ModuleHandle {

    /**
     * Export the key by algorithm type and byte array key data.
     * @param algorithm The key algorithm.
     * @param receiveKeys The key data.
     * @return The exported key.
     */
    String exportKey(KeyAlgorithm algorithm, byte[] receiveKeys);

    /**
     * Set the key name.
     * @param name The new key name.
     */
    void setName(String name);

    /**
     * Set the key.
     * @param algorithmId The key data.
     */
    @Deprecated
    void setKey(byte[] algorithmId) throws UnsupportedOperationException;

    /**
     * Import an external key.
     * @param algorithm The key algorithm.
     * @param receiveKeys The key data.
     */
    void importKey(KeyAlgorithm algorithm, byte[] receiveKeys);

    /**
     * Load an external key.
     * @param receiveKeys The key data.
     */
    @Deprecated
    void loadKey(byte[] receiveKeys);

    /**
     * Store key data.
     * @param algorithmId The key algorithm.
     * @param signMode The key data.
     */
    void storeKey(KeyAlgorithm algorithmId, byte[] signMode) throws UnsupportedOperationException;


    /**
     * Store key data.
     * @param signMode The key data.
     */
    @Deprecated
    void storeKeyData(byte[] signMode);

    /**
     * Get the key information.
     * @return the key description entity
     */
    DeviceInfo getKeyInfo();

    /**
     * Get Public Key.
     * @return Public Key Data.
     */
    byte[] getPublicKey();

    /**
     * Get the device information.
     *
     * @return The device information.
     */
    DeviceInfo getDeviceInfo();
}
