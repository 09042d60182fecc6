package unnamed;

/**
 * Enumeration of key usage for {@link CryptoModule} device.
 */
public enum KeyUsage {
    /**
     * Bare constants; their name and declaration order are their only identity.
     */
    USE_ACCOUNT, USE_ACCT_HASH, UNUSE_ACCOUNT, THREE_DIMENSIONS;
}
