package unnamed;

/**
 * Enumeration of key scheme for pin input and calculate mac device.
 */
public enum KeyScheme {
    /**
     * Plain constants passed alongside KeySpec to pin input and MAC calls.
     */
    MKSK, DUKPT, FIXED;
}
