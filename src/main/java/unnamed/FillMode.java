package unnamed;

/**
 * The fill type for filling type lcd primitives operation.
 */
public enum FillMode {
    /**
     * Fill widget and draw its boundary.
     */
    FULL("全填充"),
    /**
     * Just draw widget's boundary.
     */
    RIM("仅边框");

    /**
     * Display text returned by toString; the constant name stays the identifier in code.
     */
    private String label;

    private FillMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
