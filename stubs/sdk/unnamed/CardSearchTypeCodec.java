package unnamed;

/**
 * Stand-in for the card-reader maker's card search type (one byte, the constant ordinal) field codec (the SDK is not served).
 */
public class CardSearchTypeCodec extends EnumCodec {
    public CardSearchTypeCodec() {
        super(CardTypeLegacy.class, new byte[][] {});
    }
}
