package unnamed;

/**
 * Pixel format for printing.
 * @see Printer
 */
public enum PixelFormat {
    /**
     * 24 bit format.
     */
    PIX_24,
    /**
     * 16 bit format.
     */
    PIX_16;
}
