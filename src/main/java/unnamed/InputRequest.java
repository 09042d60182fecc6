/*
 * Stoppable request that sets up text input with a timeout, an input format, minimum and maximum
 * lengths and two display strings; its nested response returns a function key and the entered
 * bytes. The response decodes those bytes as GBK text and can parse that text as a plain decimal
 * or as an amount in hundredths.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * 本指令用来获取屏幕输入内容。
 * */
@d(a = {(byte) -79, (byte) 3}, b = InputRequest.InputResponse.class)
public class InputRequest extends BaseStoppableCmd {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    /**
     * 超时时间
     */
    @i(a = "超时时间", b = 0, d = 4, e = 4, h = IntegerCodec.class)
    private int timeoutSeconds;

    /**
     * 数据输入格式
     */
    @i(a = "数据输入格式", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int inputFormat;

    /**
     * 字符最小长度
     */
    @i(a = "字符输入最小长度", b = 2, d = 1, e = 1, h = IntCodec.class)
    private int minLength;

    /**
     * 字符最大长度
     */
    @i(a = "字符输入最大长度", b = 3, d = 1, e = 1, h = IntCodec.class)
    private int maxLength;

    /**
     * 首行显示内容格式
     */
    @i(a = "首行显示内容格式", b = 4, d = 1, e = 1, h = DisplayModeCodec.class)
    private DisplayMode firstLineFormat;

    @i(a = "首行显示内容", b = 5, d = 20, h = StringCodec.class)
    private String firstLine;

    @i(a = "其余显示内容", b = 6, d = 512, h = StringCodec.class)
    private String otherLines;


    public InputRequest(int timeoutSeconds, int inputFormat, int minLength, int maxLength, DisplayMode firstLineFormat,
                        String firstLine, String otherLines) {
        super();
        this.timeoutSeconds = timeoutSeconds;
        this.inputFormat = inputFormat;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.firstLineFormat = firstLineFormat;
        this.firstLine = firstLine;
        this.otherLines = otherLines;
    }

    @Override
    public StopAction getStopAction() {
        return new StopCommand();
    }

    @k
    public static class InputResponse extends BaseCmdResult {

        // 返回的功能键
        @i(a = "返回的功能键", b = 0, d = 1, e = 1, h = ByteCodec.class)
        private byte functionKey;

        // 字符内容
        @i(a = "字符内容", b = 2, d = 512, h = ByteArrayCodec.class)
        private byte[] content;

        public byte getFunctionKey() {
            return functionKey;
        }

        /**
         * Divides the parsed text by 100 and fixes the scale at 2: for example, "1234" gives 12.34
         * and "5" gives 0.05. Text that is not a number throws NumberFormatException. A result
         * that needs more than two decimals, such as "1.5" giving 0.015, makes setScale throw
         * ArithmeticException.
         */
        public BigDecimal getAmount() {
            return getText() == null ? null : new BigDecimal(getText())
                    .divide(new BigDecimal("100")).setScale(2);
        }

        /**
         * Returns null when content is null; an UnsupportedEncodingException for GBK is rethrown
         * as SdkException with code -100.
         */
        public String getText() {
            String text = null;
            if (content != null) {
                try {
                    text = new String(content, "gbk");
                } catch (UnsupportedEncodingException e) {
                    throw new SdkException(-100, "encoding failed!", e);
                }
            }
            return text;
        }

        /**
         * Parses the text with no scaling, so "1234" gives 1234, unlike getAmount.
         */
        public BigDecimal getDecimalValue() {

            String ret = getText();

            BigDecimal retDecimal = null;

            if (ret != null) {
                retDecimal = new BigDecimal(ret);
            }

            return retDecimal;
        }

    }
}
