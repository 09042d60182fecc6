/*
 * Request built from a card slot and a card protocol, both fixed at construction, whose nested
 * response carries the ATR as a byte array.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 *
 * 通过此命令,刷卡器将对指定卡槽卡类型进行上电。<br>
 * 注意：上电时需要指定IC卡槽和卡类型。<br>
 * <pre>
 * <b>功能码</b><code>-31</code><b>子功能码</b><code>3</code><br>
 * </pre>
 */

@d(a = {(byte) -31, (byte) 3}, b = CardPowerOnRequest.CardPowerOnResponse.class)
public class CardPowerOnRequest extends BaseCmd {

    // 卡槽
    @i(a = "卡Slot", b = 0, d = 1, e = 1, h = CardSlotCodec.class)
    private CardSlot cardSlot;
    // 卡类型
    @i(a = "卡类型", b = 1, d = 1, e = 1, h = CardProtocolCodec.class)
    private CardProtocol cardType;


    // Both arguments are stored unchecked; this is the same slot and protocol pair that
    // CardPowerOffRequest takes.
    public CardPowerOnRequest(CardSlot cardSlot, CardProtocol cardType) {
        this.cardSlot = cardSlot;
        this.cardType = cardType;
    }

    @k
    public static class CardPowerOnResponse extends BaseCmdResult {
        // ATR
        @i(a = "ATR", b = 0, d = 200, h = ByteArrayCodec.class)
        private byte[] atr;

        /**
         * Returns the stored array itself rather than a copy, and null if the response field was
         * never filled.
         */
        public byte[] getAtr() {
            return atr;
        }
    }
}
