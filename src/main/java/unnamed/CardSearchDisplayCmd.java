/*
 * Uses the same two command-code bytes as CardSearchCmd and the same first two fields, then
 * appends display text of up to 0x60 (96) characters encoded by StringCodec. Its reply layout
 * matches CardSearchCmd's: a one-byte card type, a serial of up to 0x400 bytes, and a two-byte
 * ATQA.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

@CommandSpec(code = {(byte) -30, (byte) 1},response = CardSearchDisplayCmd.CardSearchDisplayCmdResult.class)
public class CardSearchDisplayCmd extends BaseCmd {
    @FieldSpec(name = "寻卡类型", index = 0, maxLength = 1, minLength = 1, codec = CardSearchTypeCodec.class)
    private CardTypeLegacy cardType;
    @FieldSpec(name = "超时时间", index = 1, maxLength = 2, minLength = 2, codec = TimeoutCodec.class)
    private int timeout;
    // Declared at index 2, so this text follows the search type and timeout in the encoded
    // request.
    @FieldSpec(name = "显示内容", index = 2, maxLength = 0x60, codec = StringCodec.class)
    private String displayContent;

    // Sets only the card type, so timeout keeps its default of 0 and displayContent stays null
    // when the fields are encoded.
    public CardSearchDisplayCmd(CardTypeLegacy cardType) {
        this.cardType = cardType;
    }

    // A null cardType leaves the field null, the same as assigning it directly. The timeout and
    // display text are stored as given, with no length check here. The 96-character cap is
    // declared only in the field annotation.
    public CardSearchDisplayCmd(CardTypeLegacy cardType, int timeout, String displayContent) {
        if (null != cardType) {
            this.cardType = cardType;
        }
        this.timeout = timeout;
        this.displayContent = displayContent;
    }

    @ResponseSpec
    public static class CardSearchDisplayCmdResult extends BaseCmdResult {
        @FieldSpec(name = "卡类型", index = 0, maxLength = 1, minLength = 1, codec = ByteCodec.class)
        private byte cardTypeCode;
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
