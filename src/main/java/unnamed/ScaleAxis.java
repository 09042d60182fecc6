package unnamed;

/**
 * Scale axis config for print string.
 * @see Printer
 */
public enum ScaleAxis {
    /**
     * Scale text horizontally.
     */
    WIDTH,
    /**
     * Scale text vertically.
     */
    HEIGHT
}
