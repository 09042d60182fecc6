/*
 * Immutable screen element holding a rectangle's origin point, width, height, fill mode and
 * colour; only getOrigin belongs to PicElement, and the other values are read through their own
 * getters.
 */
package unnamed;

/**
 * A rectangle drawn on the screen: origin, size, fill mode and colour.
 */
public class LcdBarcodeContent implements PicElement {
    /**
     * An LcdRect holds only x and y, so this is the rectangle's corner point, not an area.
     */
    private final LcdRect origin;
    private final int width;
    private final int height;
    private final FillMode fillMode;
    private final Color2 color;

    public LcdBarcodeContent(LcdRect origin, int width, int height, FillMode fillMode, Color2 color) {
        this.origin = origin;
        this.width = width;
        this.height = height;
        this.fillMode = fillMode;
        this.color = color;
    }

    @Override
    public LcdRect getOrigin() {
        return origin;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public Color2 getColor() {
        return color;
    }
}
