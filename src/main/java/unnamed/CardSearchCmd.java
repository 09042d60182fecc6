/*
 * Builds a card-search request from a search type and a two-byte timeout, each encoded by its own
 * codec. The reply is decoded field by field in index order: first a one-byte card type code, then
 * a variable-length serial of up to 0x400 bytes, then a fixed two-byte ATQA.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

@CommandSpec(code = {(byte) -30, (byte) 1},response = CardSearchCmd.CardSearchCmdResult.class)
public class CardSearchCmd extends BaseCmd {
	@FieldSpec(name = "寻卡类型", index = 0, maxLength = 1, minLength = 1, codec = CardSearchTypeCodec.class)
    private CardTypeLegacy cardType;
    @FieldSpec(name = "超时时间", index = 1, maxLength = 2, minLength = 2, codec = TimeoutCodec.class)
    private int timeout;

    // The null check changes nothing in the result, because a null cardType leaves the field at
    // its default of null. The timeout is stored unchanged, and TimeoutCodec then packs it into
    // two bytes.
    public CardSearchCmd(CardTypeLegacy cardType, int timeout) {
        if (null != cardType) {
            this.cardType = cardType;
        }
        this.timeout = timeout;
    }

    @ResponseSpec
    public static class CardSearchCmdResult extends BaseCmdResult {
    	@FieldSpec(name = "卡类型", index = 0, maxLength = 1, minLength = 1, codec = ByteCodec.class)
        private byte cardTypeCode;
        /**
         * Unlike the 200-byte cap in CardSearchRequestCmd, this field accepts up to 0x400 (1024)
         * bytes and sets no minimum.
         */
        @FieldSpec(name = "卡片内部序列号", index = 1, maxLength = 0x400, codec = ByteArrayCodec.class)
        private byte[] cardSerial;
        @FieldSpec(name = "ATQA", index = 2, maxLength = 2, minLength = 2, codec = ByteArrayCodec.class)
        private byte[] atqa;

        public byte[] getAtqa() {
            return atqa;
        }

        public byte getCardTypeCode() {
            return cardTypeCode;
        }

        public byte[] getCardSerial() {
            return cardSerial;
        }
    }
}
