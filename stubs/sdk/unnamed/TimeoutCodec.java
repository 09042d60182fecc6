package unnamed;

/**
 * Stand-in for the card-reader maker's timeout field codec (the SDK is not served): the value as
 * two big-endian bytes.
 */
public class TimeoutCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        return ((buffer[offset] & 0xff) << 8) | (buffer[offset + 1] & 0xff);
    }

    @Override
    public byte[] encode(Object obj) {
        int value = ((Number) obj).intValue();
        if (value < 0 || value > 0xffff) {
            throw new IllegalArgumentException("timeout out of range: " + value);
        }
        return new byte[] {(byte) (value >> 8), (byte) value};
    }
}
