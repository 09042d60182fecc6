package unnamed;

/**
 * Stand-in for the card-reader maker's card protocol field codec (the SDK is not served): one byte, the
 * constant ordinal.
 */
public class CardProtocolCodec extends EnumCodec {
    public CardProtocolCodec() {
        super(CardProtocol.class, new byte[][] {});
    }
}
