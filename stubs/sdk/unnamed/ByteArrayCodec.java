package unnamed;

import java.util.Arrays;

/**
 * Stand-in for the card-reader maker's byte-array field codec (the SDK is not served): the bytes
 * as they are.
 */
public class ByteArrayCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        return Arrays.copyOfRange(buffer, offset, offset + length);
    }

    @Override
    public byte[] encode(Object obj) {
        return obj == null ? new byte[0] : ((byte[]) obj).clone();
    }
}
