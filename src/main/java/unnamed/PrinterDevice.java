/*
 * Drives a printer. Text and MAC-bearing data go out as MacCommand2 requests tagged 'Z' or 'J',
 * and each settings call sends one small command through executeTask. Bitmaps are first binarized
 * to black and white, then packed one bit per pixel, leftmost pixel in the top bit. Each packed
 * buffer has a 6-byte header of width, chunk height and x offset, and buffers are sent as 'M'
 * commands in chunks of about 600 bytes of pixel data.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PrinterDevice extends BaseModule implements Printer {


    /**
     * Mask for the RGB bits; a pixel counts as white only when all 24 are set, whatever its alpha.
     */
    private int whiteColor = 0x00FFFFFF;
    /**
     * Byte budget per bitmap chunk; printBitmapAt divides it by bytes per row to get the number of
     * rows per chunk.
     */
    private int maxChunkHeight = 600;

    public PrinterDevice(AbstractDeviceController controller) {
        super(controller);
    }

    private int pixelByteIndex(int x, int y, int bitmapWidth) {
        // The 6 skips the header. For example, x=10, y=2 in a 384-pixel-wide image gives 48*2 + 1
        // + 6 = 103.
        return (bytesPerRow(bitmapWidth) * y) + (x / 8) + 6;
    }

    private int bitShift(int x) {
        // The leftmost pixel of each byte takes bit 7, so x=10 uses shift 5.
        return (7 - (x % 8));
    }

    private int bytesPerRow(int bitmapWidth) {
        // Rounds up so a partial byte holds the row's last pixels; for example, width 10 needs 2
        // bytes.
        return bitmapWidth % 8 == 0 ? bitmapWidth / 8 : (bitmapWidth / 8 + 1);
    }

    private byte[] buildRasterHeader(int height, int with, int height1) {
        // Sized for the whole chunk plus the header. The three values are written as 2 bytes each
        // at offsets 0, 2 and 4, in the order width, height, third argument. Each value is first
        // left-padded to four decimal digits (384 as "0384") and then passed to hexToBytes.
        final byte[] buf = new byte[bytesPerRow(with) * height + 6];
        Arrays.fill(buf, (byte) 0x0);
        final byte[] widthBytes = CryptoUtil2.hexToBytes(CryptoUtil2.padLeft(with + "", 4, '0'), true);
        final byte[] heightBytes = CryptoUtil2.hexToBytes(CryptoUtil2.padLeft(height + "", 4, '0'), true);
        final byte[] height1Bytes = CryptoUtil2.hexToBytes(CryptoUtil2.padLeft(height1 + "", 4, '0'), true);
        System.arraycopy(widthBytes, 0, buf, 0, 2);
        System.arraycopy(heightBytes, 0, buf, 2, 2);
        System.arraycopy(height1Bytes, 0, buf, 4, 2);

        return buf;
    }


    private byte[] rasterize(Bitmap bitmap, int y, int height, int with, int height1) {

        final byte[] rasterBuf = buildRasterHeader(height, with, height1);
        int dataBytePos = 0;

        for (int row = y; row < y + height; row++) {
            for (int x = 0; x < with; x++) {

                dataBytePos = pixelByteIndex(x, row - y, with);

                int shift = bitShift(x);
                // Alpha is masked off, so a fully transparent black pixel counts as dark and is
                // printed. Set bits mark dark pixels, and the buffer starts all zero.
                int color = bitmap.getPixel(x, row) & whiteColor;
                if (color != whiteColor) {
                    byte or = (byte) (1 << shift);
                    or |= rasterBuf[dataBytePos];
                    rasterBuf[dataBytePos] = or;
                }
            }
        }
        return rasterBuf;
    }


    public Bitmap binarize(Bitmap originalBitmap) {
        //将每个像素点二值化。
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // Works on a mutable ARGB_8888 copy, leaving the caller's bitmap unchanged.
        Bitmap bmpRet = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = bmpRet.getPixel(i, j);
                int alpha = 0xFF000000 & pixel;
                int red = (0x00FF0000 & pixel) >> 16;
                int green = (0x0000FF00 & pixel) >> 8;
                int blue = pixel & 0x000000FF;
                // Weighted luminance: RGB (100,100,100) gives 100, which is above the threshold,
                // so that pixel becomes white. Alpha is kept as it was.
                int gray = (int) ((float) green * 0.59 + (float) red * 0.3 + (float) blue * 0.11);
                if (gray <= 95) {//maskThreshold = 95
                    gray = 0;
                } else {
                    gray = 255;
                }
                pixel = alpha | (gray << 16) | (gray << 8) | gray;
                bmpRet.setPixel(i, j, pixel);
            }
        }
        return bmpRet;
    }


    @Override
    public PrintResult print(MacInfo macInfo, byte[] data, long timeout, TimeUnit timeUnit) {
        MacCommand2 p = new MacCommand2((byte) 'Z', macInfo, data);
        MacCommand2.MacAlgorithmHolder response = executeWithTimeout(p, timeout, timeUnit);
        return response.getAlgorithm();
    }

    @Override
    public PrintResult printText(String content, long timeout, TimeUnit unit) {
        byte[] bytes;
        try {
            // Text is encoded as GBK; if the runtime lacks that charset, SdkException -105 is
            // thrown.
            bytes = content.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            throw new SdkException(-105, e.getMessage(), e);
        }
        MacCommand2 p = new MacCommand2((byte) 'Z', MacInfo.empty(), bytes);
        MacCommand2.MacAlgorithmHolder response = executeWithTimeout(p, timeout, unit);
        return response.getAlgorithm();
    }

    @Override
    public void setDensity(int mode) {
        executeTask(new TagCommand(mode));
    }

    @Override
    public void printBitmapAt(int x, Bitmap wBitmap, long timeout, TimeUnit unit) {
        final Bitmap bitmap = binarize(wBitmap);

        //根据图片的像素点来判定，是处于黑色还是白色，根据高度来累加，然后组装结果。

        final int height = bitmap.getHeight();
        final int with = bitmap.getWidth();

        // Rows per chunk is 600 / bytesPerRow. For example, width 384 gives 12 rows of 48 bytes.
        // Widths above 4800 pixels still send one row per chunk.
        final int i = Math.max(1, maxChunkHeight / bytesPerRow(with));
        // Each pass sends rows [j, j+i) until a pass would reach the end, then sends the remainder
        // and stops. For example, height 30 with 12 rows per chunk sends 12, 12, then 6. A
        // zero-height bitmap still sends one header-only chunk, and each chunk gets the full
        // caller timeout.
        for (int j = 0; j <= height; j += i) {
            if (j + i >= height) {
                int dataChunkSize = height - j;
                // The x argument goes into the header's third field.
                final byte[] rasterBuf = rasterize(bitmap, j, dataChunkSize, with, x);
                executeWithTimeout(new MacCommand2((byte) 'M', MacInfo.empty(), rasterBuf), timeout, unit);
                j += dataChunkSize;
                break;
            }
            final byte[] rasterBuf = rasterize(bitmap, j, i, with, x);
            executeWithTimeout(new MacCommand2((byte) 'M', MacInfo.empty(), rasterBuf), timeout, unit);
        }
    }

    @Override
    public void printBitmap(Bitmap wBitmap, long timeoutMs, TimeUnit unit) {
        //图像居中。
        int leftX = (384 - wBitmap.getWidth()) / 2;
        // Centres the bitmap on a 384-pixel line: width 200 gives x = 92, and wider bitmaps give a
        // negative offset.
        printBitmapAt(leftX, wBitmap, timeoutMs, unit);
    }

    @Override
    public void setFont(CharsetType charsetType, ScaleAxis scaleAxis, TextScale textScale) {
        executeTask(new CharsetCommand(charsetType, textScale, scaleAxis));
    }

    @Override
    public void setPrintMode(PrintMode printMode, int mode) {
        executeTask(new ReadModeCommand(printMode, mode));
    }

    @Override
    public void setPixelFormat(PixelFormat pixelFormat) {
        executeTask(new KindCommand(pixelFormat));
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_PRINTER;
    }

    @Override
    public PrintResult printEncrypted(MacInfo macInfo, byte[] data, long timeout, TimeUnit timeUnit) {
        // Identical to print, sending a 'Z' command; printSecure differs only in using 'J'.
        return print(macInfo, data, timeout, timeUnit);
    }

    @Override
    public void setSpeed(int wSpeed) {
        executeTask(new DensityCommand(wSpeed));
    }

    @Override
    public PrintResult printSecure(MacInfo macInfo, byte[] data, long timeout, TimeUnit timeUnit) {
        MacCommand2 p = new MacCommand2((byte) 'J', macInfo, data);
        MacCommand2.MacAlgorithmHolder response = executeWithTimeout(p, timeout, timeUnit);
        return response.getAlgorithm();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void clear() {
        executeTask(new VersionCommand());
    }

    @Override
    public PrinterStatus getStatus() {
        ServiceCommand serviceCommand = new ServiceCommand();
        ServiceCommand.PayloadHolder response = executeTask(serviceCommand);
        return response.getPayload();
    }
}
