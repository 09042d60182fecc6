package unnamed;

/**
 * Printer output mode.
 * @see Printer
 */
public enum PrintMode {
    /**
     * Print line by line.
     */
    BY_LINE,

    /**
     * Print step by step.
     */
    BY_STEP;
}
