package unnamed;

/**
 * A contactless card found by a search: its type code, serial number and ATQA.
 */
public class CardResult {
    private final byte cardTypeCode;
    private final byte[] cardSerial;
    private final byte[] atqa;

    public CardResult(byte cardTypeCode, byte[] cardSerial, byte[] atqa) {
        this.cardTypeCode = cardTypeCode;
        this.cardSerial = cardSerial;
        this.atqa = atqa;
    }
}
