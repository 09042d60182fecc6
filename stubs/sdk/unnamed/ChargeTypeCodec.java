package unnamed;

/**
 * Stand-in for the card-reader maker's charging state (one byte, the constant ordinal) field codec (the SDK is not served).
 */
public class ChargeTypeCodec extends EnumCodec {
    public ChargeTypeCodec() {
        super(ChargeType.class, new byte[][] {});
    }
}
