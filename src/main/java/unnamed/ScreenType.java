package unnamed;

/**
 * The screen type of the lcd.
 */
public enum  ScreenType {
    /**
     * Black and white screen type.
     */
    BLACKWHITE("黑白屏"),
    /**
     * Color screen type.
     */
    COLOR("彩屏");

    /**
     * Display text returned by toString; the constant name stays the identifier.
     */
    private String label;

    private ScreenType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
