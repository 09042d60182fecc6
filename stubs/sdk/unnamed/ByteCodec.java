package unnamed;

/**
 * Stand-in for the card-reader maker's one-byte field codec (the SDK is not served).
 */
public class ByteCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        return buffer[offset];
    }

    @Override
    public byte[] encode(Object obj) {
        return new byte[] {(Byte) obj};
    }
}
