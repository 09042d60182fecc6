package unnamed;

/**
 * Stand-in for the card-reader maker's colour field codec (the SDK is not served): the colour's
 * two bytes.
 */
public class ColorCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        return new Color2(java.util.Arrays.copyOfRange(buffer, offset, offset + length));
    }

    @Override
    public byte[] encode(Object obj) {
        return ((Color2) obj).getData().clone();
    }
}
