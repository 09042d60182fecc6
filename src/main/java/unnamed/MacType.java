package unnamed;

/**
 * MAC algorithm used for print job.
 */
public enum MacType {
    /**
     * Do not MAC the print job.
     */
    MAC_NONE,
    /**
     * MAC_X99 algorithm.
     */
    MAC_X99
}
