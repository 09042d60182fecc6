package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.TimeUnit;

/**
 * Peripheral used for printing text or pictures.
 */
public interface Printer extends ModuleHandle {
    /**
     * Print data.
     * @param macInfo an {@code MacInfo} instance for MAC verification.
     * @param data The data byte array to be printed.
     * @param timeout The longest time waiting for printer to return the print result.
     * @param unit Time units of timeout.
     * @return The final result of the print job.
     * @see MacInfo
     */
    PrintResult print(MacInfo macInfo, byte[] data, long timeout, TimeUnit unit);

    /**
     * Print a string.
     * @param text The content of text to be printed.
     * @param timeout The longest time waiting for printer to return the print result.
     * @param unit Time units of timeout.
     * @return The final result of the print job.
     */
    PrintResult printText(String text, long timeout, TimeUnit unit);

    /**
     * Set the density for printer.
     * @param density The density level.
     */
    void setDensity(int density);

    /**
     * Print a bitmap image on paper at specific position.
     * @param x The x position on paper.
     * @param image The bitmap image to draw on paper.
     * @param timeout The longest time waiting for printer to return the print result.
     * @param unit Time units of timeout.
     */
    void printBitmapAt(int x, Bitmap image, long timeout, TimeUnit unit);

    /**
     * Print a bitmap image on paper.
     * @param image The bitmap image to draw on paper.
     * @param timeout The longest time waiting for printer to return the print result.
     * @param unit Time units of timeout.
     */
    void printBitmap(Bitmap image, long timeout, TimeUnit unit);

    /**
     * Set font charset and scale.
     * @param charsetType The charset.
     * @param scaleAxis The axis to scale.
     * @param scaleRate The scale rate.
     * @see CharsetType
     * @see ScaleAxis
     * @see TextScale
     */
    void setFont(CharsetType charsetType, ScaleAxis scaleAxis, TextScale scaleRate);

    /**
     * Set printer mode.
     * @param printMode The mode of printer, step by step or line by line.
     * @param feedLength The length of paper to feed.
     * @see PrintMode
     */
    void setPrintMode(PrintMode printMode, int feedLength);

    /**
     * Set pixel format for bitmap printing.
     * @param pixelFormat The format of pixel to used to render bitmap.
     */
    void setPixelFormat(PixelFormat pixelFormat);

    /**
     * Print data in encrypted form.
     * @param macInfo an {@code MacInfo} instance for MAC verification.
     * @param data The content to be printed.
     * @param timeout The longest time waiting for printer to return the print result.
     * @param unit Time units of timeout.
     * @return The final result of the print job.
     * @see MacInfo
     */
    PrintResult printEncrypted(MacInfo macInfo, byte[] data, long timeout, TimeUnit unit);

    /**
     * Set printing speed.
     * @param level The printing speed level.
     */
    void setSpeed(int level);

    /**
     * Print data in secure form.
     * @param macInfo an {@code MacInfo} instance for MAC verification.
     * @param data The data byte array to be printed.
     * @param timeout The longest time waiting for printer to return the print result.
     * @param unit Time units of timeout.
     * @return The final result of the print job.
     * @see MacInfo
     */
    PrintResult printSecure(MacInfo macInfo, byte[] data, long timeout, TimeUnit unit);

    /**
     * Clear the printer.
     */
    void clear();

    /**
     * Get printer current status.
     * @return current status.
     * @see PrinterStatus
     */
    PrinterStatus getStatus();
}
