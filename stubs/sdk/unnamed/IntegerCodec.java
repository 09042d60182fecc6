package unnamed;

/**
 * Stand-in for the card-reader maker's four-byte integer field codec (the SDK is not served):
 * four big-endian bytes.
 */
public class IntegerCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        return ((Number) new LongCodec().decode(buffer, offset, length)).intValue();
    }

    @Override
    public byte[] encode(Object obj) {
        int value = ((Number) obj).intValue();
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
