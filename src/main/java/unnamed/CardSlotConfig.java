/*
 * Request pairing one CardSlot with one CardProtocol, both set in the constructor, with a nested
 * response that adds no fields.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 本指令用于指定卡槽的为哪种卡协议<br>
 * <pre>
 * <b>功能码</b><code>-31</code><b>子功能码</b><code> 2</code><br>
 * </pre>
 */
@d(a = {(byte) -31, (byte) 2}, b = CardSlotConfig.CardSlotConfigResponse.class)
public class CardSlotConfig extends BaseCmd {

    @i(a = "卡槽类型", b = 0, d = 1, e = 1, h = CardSlotCodec.class)
    private CardSlot slot;

    @i(a = "卡类型", b = 1, d = 1, e = 1, h = CardProtocolCodec.class)
    private CardProtocol cardType;


    // Arguments come in the order slot then protocol, matching the field order; neither is checked
    // for null.
    public CardSlotConfig(CardSlot slot, CardProtocol cardType) {
        this.slot = slot;
        this.cardType = cardType;
    }

    @k
    public static class CardSlotConfigResponse extends BaseCmdResult {
    }
}
