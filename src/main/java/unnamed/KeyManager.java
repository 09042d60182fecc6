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
    String getKeyData(KeyAlgorithm algorithm, byte[] receiveKeys);

    /**
     * Set the key name.
     * @param name The new key name.
     */
    void setCustomerSerialNo(String name);

    /**
     * Set the key.
     * @param algorithmId The key data.
     */
    @Deprecated
    void importKeyData(byte[] algorithmId) throws UnsupportedOperationException;

    /**
     * Import an external key.
     * @param algorithm The key algorithm.
     * @param receiveKeys The key data.
     */
    void loadKey(KeyAlgorithm algorithm, byte[] receiveKeys);

    /**
     * Load an external key.
     * @param receiveKeys The key data.
     */
    @Deprecated
    void verifyKeyData(byte[] receiveKeys);

    /**
     * Store key data.
     * @param algorithmId The key algorithm.
     * @param signMode The key data.
     */
    void deleteKey(KeyAlgorithm algorithmId, byte[] signMode) throws UnsupportedOperationException;


    /**
     * Store key data.
     * @param signMode The key data.
     */
    @Deprecated
    void exportKeyData(byte[] signMode);

    /**
     * Get the key information.
     * @return the key description entity
     */
    DeviceInfo getDeviceInfoDetail();

    /**
     * Get Public Key.
     * @return Public Key Data.
     */
    byte[] getRandomNumber();

    /**
     * Get the device information.
     *
     * @return The device information.
     */
    DeviceInfo getDeviceInfo();
}
