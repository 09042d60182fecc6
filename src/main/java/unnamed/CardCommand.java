/*
 * Bundles a card slot, a card protocol and a raw byte payload into one request, with a nested
 * response that holds the reply as a byte array.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 通过此命令发送命令到指定IC卡，并返回IC卡应答数据。<br>
 * 注意：发送时需要指定IC卡槽类型。<br>
 * <pre>
 * <b>功能码</b><code>-31</code><b>子功能码</b><code>5</code><br>
 * </pre>
 */
@d(a = {(byte) -31, (byte) 5}, b = CardCommand.CardCommandResponse.class)
public class CardCommand extends BaseCmd {
    // 卡槽
    @i(a = "卡Slot", b = 0, d = 1, e = 1, h = CardSlotCodec.class)
    private CardSlot cardSlot;
    // 卡类型
    @i(a = "卡类型", b = 1, d = 1, e = 1, h = CardProtocolCodec.class)
    private CardProtocol cardType;
    // 发送的数据
    @i(a = "数据", b = 2, d = 1024, h = ByteArrayCodec.class)
    private byte[] data;


    // Stores the three arguments as given; nothing here checks for null values or an empty
    // payload.
    public CardCommand(CardSlot cardSlot, CardProtocol cardType, byte[] data) {
        this.cardSlot = cardSlot;
        this.cardType = cardType;
        this.data = data;
    }


    @k
    public static class CardCommandResponse extends BaseCmdResult {

        // 应答数据
        @i(a = "应答数据", b = 0, d = 1024, h = ByteArrayCodec.class)
        private byte[] answer;


        /**
         * Returns the response's own array, not a copy, so a caller that changes it also changes
         * what the response holds.
         */
        public byte[] getAnswer() {
            return answer;
        }
    }

}
