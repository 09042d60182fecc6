package unnamed;

/**
 * The draw type for lcd.
 */
public enum DisplayMode {
    /**
     * Set lcd screen to normal, de-reversal mode.
     */
    NORMAL("屏幕正显"),
    /**
     * Set lcd screen to reversal mode.
     */
    REVARSAL("屏幕反显");

    /**
     * Display text returned by toString; the constant name stays the identifier.
     */
    private String label;

    private DisplayMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
