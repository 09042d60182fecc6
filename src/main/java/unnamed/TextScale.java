package unnamed;

/**
 * Scale rate config for print string
 * @see Printer
 */
public enum TextScale {
    /**
     * Normal non-scale status.
     */
    NORMAL,
    /**
     * Double scale rate for text.
     */
    DOUBLE

}
