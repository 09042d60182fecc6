package unnamed;

/**
 * Stand-in for the card-reader maker's integer field codec (the SDK is not served): big-endian,
 * in as few bytes as the value needs (at least one).
 */
public class IntCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        int value = 0;
        for (int n = 0; n < length; n++) {
            value = (value << 8) | (buffer[offset + n] & 0xff);
        }
        return value;
    }

    @Override
    public byte[] encode(Object obj) {
        int value = ((Number) obj).intValue();
        int size = 1;
        while (size < 4 && (value >>> (8 * size)) != 0) {
            size++;
        }
        byte[] bytes = new byte[size];
        for (int n = size - 1; n >= 0; n--) {
            bytes[n] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }
}
