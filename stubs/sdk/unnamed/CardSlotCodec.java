package unnamed;

/**
 * Stand-in for the card-reader maker's card slot field codec (the SDK is not served): one byte, the
 * constant ordinal.
 */
public class CardSlotCodec extends EnumCodec {
    public CardSlotCodec() {
        super(CardSlot.class, new byte[][] {});
    }
}
