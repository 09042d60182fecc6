package unnamed;

/**
 * Enumeration of key types for {@link CryptoModule} device.
 */
public enum KeyType {
    /**
     * Selects the key kind for CryptoModule.protectKey; the constants carry no data.
     */
    TR31_BLOCK, ENCRYPT_TMK, PRIVATE_KEY, MAIN_KEY, TRANSPORT_KEY;
}
