package unnamed;

import java.nio.charset.Charset;

/**
 * Stand-in for the card-reader maker's text field codec (the SDK is not served): GBK text; trailing
 * zero bytes are padding and are dropped on decoding.
 */
public class StringCodec implements ByteCodec2 {
    private static final Charset GBK = Charset.forName("GBK");

    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        int end = offset + length;
        while (end > offset && buffer[end - 1] == 0) {
            end--;
        }
        return new String(buffer, offset, end - offset, GBK);
    }

    @Override
    public byte[] encode(Object obj) {
        return obj == null ? new byte[0] : obj.toString().getBytes(GBK);
    }
}
