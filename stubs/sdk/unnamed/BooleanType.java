package unnamed;

/**
 * Stand-in for the card-reader maker's flag field codec (the SDK is not served): one byte, 1 for
 * true and 0 for false.
 */
public class BooleanType implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        return buffer[offset] != 0;
    }

    @Override
    public byte[] encode(Object obj) {
        return new byte[] {(byte) (Boolean.TRUE.equals(obj) ? 1 : 0)};
    }
}
