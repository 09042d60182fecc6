/*
 * Request with no parameters whose nested response turns a byte array of per-slot states into a
 * map from CardSlot to SlotState. getCardStates walks the array by index, using toCardSlot for
 * each key and toCardStatus for each value.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 刷卡器的卡槽状态，可获取所有卡槽的状态。<br>
 * <pre>
 * <b>功能码</b><code>-31</code><b>子功能码</b><code>1</code><br>
 * </pre>
 */
@d(a = {(byte) -31, (byte) 1}, b = CardStateRequest.CardStateResponse.class)
public class CardStateRequest extends BaseCmd {


    @k
    public static class CardStateResponse extends BaseCmdResult {

        // 卡状态State
        @i(a = "卡状态State", b = 0, d = 8, e = 8, h = ByteArrayCodec.class)
        private byte[] cardStates;


        /**
         * Array positions 0 to 5 each have a slot; any other index yields null instead of an
         * error.
         */
        private CardSlot toCardSlot(int cardStateIndex) {
            CardSlot cardSlot = null;
            switch (cardStateIndex) {
                case 0: // ic1
                    cardSlot = CardSlot.IC1;
                    break;
                case 1: // ic2
                    cardSlot = CardSlot.IC2;
                    break;
                case 2: // ic3
                    cardSlot = CardSlot.IC3;
                    break;
                case 3: //sam1
                    cardSlot = CardSlot.SAM1;
                    break;
                case 4: //sam2
                    cardSlot = CardSlot.SAM2;
                    break;
                case 5: // sam3
                    cardSlot = CardSlot.SAM3;
                    break;
                default:
                    break;
            }
            return cardSlot;
        }


        /**
         * Any status byte other than 0, 1 or 2 yields null instead of an error.
         */
        private SlotState toCardStatus(byte cardStatus) {
            SlotState slotState = null;
            switch (cardStatus) {
                case 0: // 未检测到卡
                    slotState = SlotState.NO_CARD;
                    break;
                case 1: // 检测到卡
                    slotState = SlotState.CARD_INSERTED;
                    break;
                case 2: // 卡已上电
                    slotState = SlotState.CARD_POWERED;
                    break;
                default:
                    break;
            }
            return slotState;
        }

        /**
         * Builds a new map on each call; cardStates must be non-null or the loop throws
         * NullPointerException. Example: bytes {1, 0, 2} give IC1 to CARD_INSERTED, IC2 to NO_CARD
         * and IC3 to CARD_POWERED. Indexes from 6 up all map to the null key, which HashMap holds
         * once, so the state at the last such index is the one kept.
         */
        public Map<CardSlot, SlotState> getCardStates() {

            Map<CardSlot, SlotState> result = new HashMap<CardSlot, SlotState>();

            for (int i = 0; i < cardStates.length; i++) {
                result.put(toCardSlot(i), toCardStatus(cardStates[i]));
            }
            return result;
        }

    }
}
