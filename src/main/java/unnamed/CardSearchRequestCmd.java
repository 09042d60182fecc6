/*
 * Builds a search request from a card type and a two-byte timeout, under its own command code. The
 * reply uses the same three-field order as the other search commands: a card type byte, a serial,
 * and a two-byte ATQA.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

@CommandSpec(code = {(byte) -30, (byte) 16},response = CardSearchRequestCmd.CardSearchRequestCmdResult.class)
public class CardSearchRequestCmd extends BaseCmd {


    @FieldSpec(name = "寻卡类型", index = 0, maxLength = 1, minLength = 1, codec = CardSearchTypeCodec.class)
    private CardTypeLegacy cardType;
  
    @FieldSpec(name = "超时时间", index = 1, maxLength = 2, minLength = 2, codec = TimeoutCodec.class)
    private int timeout;

    // Both arguments are stored without any checks, so a null cardType reaches CardSearchTypeCodec
    // unchanged.
    public CardSearchRequestCmd(CardTypeLegacy cardType, int timeout) {
        this.cardType = cardType;
        this.timeout = timeout;
    }

    @ResponseSpec
    public static class CardSearchRequestCmdResult extends BaseCmdResult {
        @FieldSpec(name = "卡类型", index = 0, maxLength = 1, minLength = 1, codec = ByteCodec.class)
        private byte cardTypeCode;
        /**
         * The serial here is capped at 200 bytes, while the CardSearchCmd replies allow 0x400.
         */
        @FieldSpec(name = "卡内部序列号", index = 1, maxLength = 200, codec = ByteArrayCodec.class)
        private byte[] cardSerial;
        @FieldSpec(name = "ATQA", index = 2, maxLength = 2, minLength = 2, codec = ByteArrayCodec.class)
        private byte[] atqa;

        public byte getCardTypeCode() {
            return cardTypeCode;
        }

        public byte[] getAtqa() {
            return atqa;
        }

        public byte[] getCardSerial() {
            return cardSerial;
        }
    }

}
