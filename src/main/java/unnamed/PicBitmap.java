package unnamed;

import android.graphics.Bitmap;

/**
 * bitmap for rendering to lcd.
 */
public class PicBitmap implements PicElement {
    /**
     * For a bitmap the origin is its drawing position. Width and height are stored as given and
     * are not checked against the Bitmap's own dimensions.
     */
    private LcdRect origin;
    private int width;
    private int height;
    private Bitmap bitmap;

    /**
     * Create a bitmap for drawing to lcd.
     * @param origin The position coordinates of the image to draw.
     * @param width The width of the bitmap image.
     * @param height The height of the bitmap image.
     * @param bitmap The Android Bitmap instance to draw.
     */
    public PicBitmap(LcdRect origin, int width, int height, Bitmap bitmap) {
        this.origin = origin;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LcdRect getOrigin() {
        return origin;
    }

    /**
     * Get width of bitmap.
     * @return Width of bitmap.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Get height of bitmap.
     * @return Height of bitmap.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Get image instance.
     * @return image instance of bitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        // The Bitmap object is left out of the text; only the origin and the stored size appear.
        return "picBitmap(" + origin + "," + width + "," + height + ")";
    }
}
