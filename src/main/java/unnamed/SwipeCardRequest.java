/*
 * Builds a card-search request whose mode byte is an OR of codes for the chosen read channels. It
 * also carries a timeout, GBK-encoded screen text and a swipe rule, plus fixed defaults for the
 * contactless search count and interval. The response reports the opened reader bits, a
 * CardReadMessage and SNR bytes. The two EnumCodec subclasses supply the byte codes for the enum
 * fields, and a StopCommand cancels the request.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * create SwipeCard packet
 */
@com.newland.mtypex.c.d(a = { -47, 0x01 }, b = SwipeCardRequest.SwipeCardResponse.class)
public class SwipeCardRequest extends BaseStoppableCmd {
    private static final int DEFAULT_MODE_SWIPER = 0x01;
    private static final int DEFAULT_MODE_ICCARD = 0x02;
    private static final int DEFAULT_MODE_RFCARD = 0x04;
    private static final int DEFAULT_MODE_MASK = 0x14;
    private static final int DEFAULT_MODE_MAX = 0x24;
    private static final int DEFAULT_TIMEOUT = 0x44;

    private static final int CHECK_TRACK_FLAG = 0x80;

    private Logger log = LogFactory.getLogger(SwipeCardRequest.class);

    @com.newland.mtypex.c.i(a = "读卡模式", b = 0, d = 1, e = 1, h = ByteCodec.class)
    private byte mode = 0;

    // Stays an empty array when encoding the screen text fails.
    @com.newland.mtypex.c.i(a = "屏显信息", b = 2, d = 44, h = ByteArrayCodec.class)
    private byte[] screenInfo = new byte[0];

    // This field defaults to 2 in one byte, and the next one to 0x01F4 (500) in two bytes; the
    // constructor sets neither.
    @com.newland.mtypex.c.i(a = "非接寻卡有效次数", b = 4, d = 1, e = 1, h = ByteArrayCodec.class)
    private byte[] invalidNfcCount = CryptoUtil2.intToBytes(2, 1, true);

    @com.newland.mtypex.c.i(a = "寻卡时间间隔", b = 5, d = 2, e = 2, h = ByteArrayCodec.class)
    private byte[] swipeInterval = CryptoUtil2.intToBytes(0x01F4, 2, true);

    @com.newland.mtypex.c.i(a = "超时时间", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int timeout;

    @com.newland.mtypex.c.i(a = "刷卡规则", b = 3, d = 1, e = 1, h = SwipeRuleConverter.class)
    private LowerCasePolicy swipeRule;

    public SwipeCardRequest(ReadChannel[] swipeModes, int timeout, String fullScreenInfo,
                            LowerCasePolicy swipeRule) {
        // The codes overlap: ACARD (0x14), BCARD (0x24) and M1CARD (0x44) all include the RF bit
        // 0x04, so getSwipeModes would read any of them back as COMMON_RFCARD. Example: ICCARD
        // plus ACARD gives 0x02 | 0x14 = 0x16. Channels not listed here are skipped silently.
        for (ReadChannel channel : swipeModes) {
            if (channel == ReadChannel.SWIPER) {
                mode |= 0x01;
            } else if (channel == ReadChannel.ICCARD) {
                mode |= 0x02;
            } else if (channel == ReadChannel.NCCARD) {
                mode |= 0x04;
            } else if (channel == ReadChannel.ACARD) {
                mode |= 0x14;
            } else if (channel == ReadChannel.BCARD) {
                mode |= 0x24;
            } else if (channel == ReadChannel.M1CARD) {
                mode |= 0x44;
            } else if (channel == ReadChannel.CHECK_TRACK) {
                mode |= CHECK_TRACK_FLAG;
            }
        }
        this.timeout = timeout;
        // An encoding failure, including one from a null fullScreenInfo, is only logged, and the
        // request is still built with the empty default.
        try {
            this.screenInfo = fullScreenInfo.getBytes("GBK");
        } catch (Exception e) {
            log.error("failed to getBytes!", e);
        }
        this.swipeRule = swipeRule;
    }

    @Override
    public StopAction getStopAction() {
        return new StopCommand();
    }

    @com.newland.mtypex.c.k
    public static class SwipeCardResponse extends BaseCmdResult {
        private static final long serialVersionUID = 7980345612313197152L;

        @com.newland.mtypex.c.i(a = "开启的读卡模式", b = 0, d = 1, e = 1, h = ByteCodec.class)
        private byte mode;

        @com.newland.mtypex.c.i(a = "刷卡结果", b = 1, d = 1, h = CardResultConverter.class)
        private CardReadMessage cardResult;

        @com.newland.mtypex.c.i(a = "SNR", b = 2, d = 256, h = ByteArrayCodec.class)
        private byte[] snr;

        /**
         * Tests only bits 0x01, 0x02 and 0x04; the higher bits set for ACARD, BCARD, M1CARD or
         * CHECK_TRACK are not reported.
         */
        public ModuleType[] getSwipeModes() {
            List<ModuleType> modes = new ArrayList<ModuleType>();
            if ((mode & DEFAULT_MODE_SWIPER) != 0) {
                modes.add(ModuleType.COMMON_SWIPER);
            }
            if ((mode & DEFAULT_MODE_ICCARD) != 0) {
                modes.add(ModuleType.COMMON_ICCARD);
            }
            if ((mode & DEFAULT_MODE_RFCARD) != 0) {
                modes.add(ModuleType.COMMON_RFCARD);
            }
            return modes.toArray(new ModuleType[modes.size()]);
        }

        public CardReadMessage getCardResult() {
            return cardResult;
        }

        public byte[] getSnr() {
            return snr;
        }

    }

    // Supplies the five one-byte codes 0x01, 0x11, 0x14, 0x24 and 0x44 that EnumCodec is given for
    // CardReadMessage.
    public static class CardResultConverter extends EnumCodec {
        public CardResultConverter() {

            super(CardReadMessage.class, new byte[][]{new byte[]{0x01}, new byte[]{0x11}, new byte[]{0x14}, new byte[]{0x24}, new byte[]{(byte) 0x44}});
        }
    }

    // Lets the swipe rule be carried as one byte, 0x00 or 0x01.
    public static class SwipeRuleConverter extends EnumCodec {
        public SwipeRuleConverter() {

            super(LowerCasePolicy.class, new byte[][]{new byte[]{0x00}, new byte[]{0x01}});
        }
    }
}
