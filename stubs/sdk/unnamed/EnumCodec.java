package unnamed;

/**
 * Stand-in for the card-reader maker's enum field codec (the SDK is not served). Constant n is
 * written as codes[n]; with no codes given, as its ordinal in one byte.
 */
public class EnumCodec implements ByteCodec2 {
    private final Class<? extends Enum<?>> type;
    private final byte[][] codes;

    public EnumCodec(Class<? extends Enum<?>> type, byte[][] codes) {
        this.type = type;
        this.codes = codes;
    }

    @Override
    public Object decode(byte[] buffer, int offset, int length) {
        Enum<?>[] constants = type.getEnumConstants();
        for (int n = 0; n < constants.length; n++) {
            byte[] code = codeOf(n);
            if (code.length == length && java.util.Arrays.equals(code, java.util.Arrays.copyOfRange(buffer, offset, offset + length))) {
                return constants[n];
            }
        }
        throw new IllegalArgumentException("no " + type.getSimpleName() + " for the given code");
    }

    @Override
    public byte[] encode(Object obj) {
        return codeOf(((Enum<?>) obj).ordinal()).clone();
    }

    private byte[] codeOf(int ordinal) {
        if (codes.length == 0) {
            return new byte[] {(byte) ordinal};
        }
        if (ordinal >= codes.length) {
            throw new IllegalArgumentException("no code for " + type.getSimpleName() + " #" + ordinal);
        }
        return codes[ordinal];
    }
}
