package unnamed;

/**
 * Two-byte color value for lcd.
 */
public class Color2 {
    private byte[] data;

    /**
     * Create a color from an int value.
     * @param color Color value int format, from 0x0000 to 0xFFFF.
     * @throws IllegalArgumentException If the value is out of range.
     */
    public Color2(int color) {
        // Only values in the unsigned 16-bit range are accepted, so the value always fits the two
        // bytes produced below.
        if (color < 0x0000 || color > 0xFFFF) {
            throw new IllegalArgumentException("not supported color value input!" + color);
        }

        data = CryptoUtil2.toBytes(color, 2, true);
    }

    /**
     * Create a color from raw bytes.
     * @param data The byte array used to store color value, at most 2 bytes.
     * @throws IllegalArgumentException If the array is longer than 2 bytes.
     */
    public Color2(byte[] data) {
        // Only an upper bound is checked; shorter arrays, including empty ones, are accepted as
        // given.
        if (data.length > 2) {
            throw new IllegalArgumentException("not supported color value input!" + HexUtil.toHex(data));
        }

        // The caller's array is stored by reference.
        this.data = data;
    }

    /**
     * Get the color data.
     * @return byte array which represents color value.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "color(" + HexUtil.toHex(data) + ")";
    }
}
