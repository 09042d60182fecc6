/*
 * Immutable pair of screen coordinates, used as the origin of drawn elements such as
 * LcdBarcodeContent.
 */
package unnamed;

/**
 * A point on the screen.
 */
public class LcdRect {
    private final int x;
    private final int y;

    public LcdRect(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
