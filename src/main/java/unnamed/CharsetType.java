package unnamed;

/**
 * Enumeration of charsets for printer.
 */
public enum CharsetType {
    /**
     * Chinese charset for printer.
     */
    CHINESE,
    /**
     * Western charset for printer.
     */
    WESTERN
}
