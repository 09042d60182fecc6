package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the card-reader maker's image field codec (the SDK is not served): one bit per
 * pixel, rows top to bottom, each row padded to whole bytes, the first pixel in the high bit; a
 * dark pixel is 1.
 */
public class BitmapCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        throw new UnsupportedOperationException("images are only sent");
    }

    @Override
    public byte[] encode(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        int width = bitmap.getWidth();
        int rowBytes = (width + 7) / 8;
        byte[] bits = new byte[rowBytes * bitmap.getHeight()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int grey = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                if (Color.alpha(pixel) >= 128 && grey < 128) {
                    bits[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return bits;
    }
}
