package unnamed;

/**
 * Enumeration of calculate mac algorithm for {@link unnamed.CryptoModule} device.
 */
public enum MacMode {
    /**
     * Each DISPERSE_ constant is a separate value alongside the four base modes.
     */
    MAC_X99, MAC_X919, MAC_ECB, MAC_9606, DISPERSE_MAC_X99, DISPERSE_MAC_X919, DISPERSE_MAC_ECB, DISPERSE_MAC_9606;
}
