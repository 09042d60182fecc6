package unnamed;

/**
 * Stand-in for the card-reader maker's long field codec (the SDK is not served): eight big-endian
 * bytes.
 */
public class LongCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        long value = 0;
        for (int n = 0; n < length; n++) {
            value = (value << 8) | (buffer[offset + n] & 0xff);
        }
        return value;
    }

    @Override
    public byte[] encode(Object obj) {
        long value = ((Number) obj).longValue();
        byte[] bytes = new byte[8];
        for (int n = 7; n >= 0; n--) {
            bytes[n] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }
}
