/*
 * Abstract base for byte codecs; adds nothing to ByteCodec2.
 */
package unnamed;

public abstract class AbstractByteCodec
    implements ByteCodec2
{


}
