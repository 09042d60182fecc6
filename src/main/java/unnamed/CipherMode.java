package unnamed;

/**
 * Enumeration of cipher algorithm for {@link unnamed.CryptoModule} device.
 */
public enum CipherMode {
    /**
     * Plain constants; the DISPERSE_ forms are separate values, not flags on CBC or ECB.
     */
    CBC, ECB, DISPERSE_CBC, DISPERSE_ECB;
}
