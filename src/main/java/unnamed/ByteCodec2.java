/*
 * Encodes objects to byte arrays and decodes a byte range back.
 */
package unnamed;

public interface ByteCodec2
{
    Object decode(byte[] buffer, int offset, int length) throws Exception;

    byte[] encode(Object obj) throws Exception;
}
