package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the card-reader maker's fixed-width text field codec (the SDK is not served):
 * ASCII text; trailing spaces and zero bytes are padding and are dropped on decoding.
 */
public class FixedStringCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        int end = offset + length;
        while (end > offset && (buffer[end - 1] == 0 || buffer[end - 1] == ' ')) {
            end--;
        }
        return new String(buffer, offset, end - offset, StandardCharsets.US_ASCII);
    }

    @Override
    public byte[] encode(Object obj) {
        return obj == null ? new byte[0] : obj.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
