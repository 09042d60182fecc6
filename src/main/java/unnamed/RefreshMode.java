package unnamed;

/**
 * The screen refresh type for lcd screen.
 */
public enum RefreshMode {
    /**
     * Refresh screen manually.
     */
    MANUAL("手动刷新"),
    /**
     * Refresh screen automatically.
     */
    AUTOMATIC("自动刷新");

    /**
     * Display text returned by toString; the constant name stays the identifier.
     */
    private String label;

    private RefreshMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
