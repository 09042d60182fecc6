/*
 * Builds a stoppable input request carrying a timeout, input format, length limits, display text
 * and a tag value, and decodes the reply into a function key and raw content bytes. The
 * constructor copies its arguments straight into the fields; its first argument becomes timeout
 * and its second becomes inputFormat. InputResult reads the content as GBK text, and getRawDecimal
 * and getAmount parse that text as a number.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

@d(a = {(byte) 0xb1, 0x4}, b = InputRequest2.InputResult.class)
public class InputRequest2 extends BaseStoppableCmd {

	public static final int MODE_FIRST=1;
    public static final int MODE_SECOND=2;
    public static final int MODE_THIRD=3;

    /**
     * 超时时间
     */
    @i(a = "超时时间", b = 0, d = 4, e = 4, h = IntegerCodec.class)
    private int timeout;

    @i(a = "数据输入格式", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int inputFormat;

    @i(a = "字符输入最小长度", b = 2, d = 1, e = 1, h = IntCodec.class)
    private int minLength;

    @i(a = "字符输入最大长度", b = 3, d = 1, e = 1, h = IntCodec.class)
    private int maxLength;

    @i(a = "首行显示内容格式", b = 4, d = 1, e = 1, h = DisplayModeCodec.class)
    private DisplayMode firstLineFormat;

    @i(a = "首行显示内容", b = 5, d = 20, h = StringCodec.class)
    private String firstLineContent;

    @i(a = "其余显示内容", b = 6, d = 512, h = StringCodec.class)
    private String otherContent;

    @i(a="设备内部保存的标签值", b =7, d=3, h= ByteArrayCodec.class)
    private byte[] tagValue;

    public InputRequest2(int mode, int variableLength, int minLength, int maxLength, DisplayMode displayMode, String firstLineContent, String othenLineContent, byte[] tagValue) {
        super();
        this.timeout = mode;
        this.inputFormat = variableLength;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.firstLineFormat = displayMode;
        this.firstLineContent = firstLineContent;
        this.otherContent = othenLineContent;
        this.tagValue=tagValue;
    }

    @Override
    public StopAction getStopAction() {
        // A new StopCommand is made on each call.
        return new StopCommand();
    }

	@com.newland.mtypex.c.k
    public static class InputResult extends BaseCmdResult {
        

        @i(a="返回的功能键", b=0, d=1, e=1, h= ByteCodec.class)
        private byte functionKey;
        

        @i(a="字符内容", b=1, d=512, h= ByteArrayCodec.class)
        private byte[] content;

        /**
         * Returns null when content is null; text that is not a number makes the BigDecimal
         * constructor throw NumberFormatException.
         */
        public BigDecimal getRawDecimal() {
        	String raw = getText();
        	return raw==null?null:new BigDecimal(raw);
        }

        /**
         * @return the functionKey
         */
        public byte getFunctionKey() {
            return functionKey;
        }

        public BigDecimal getAmount() {
        	// Treats the text as a count of hundredths, so 12345 gives 123.45 and 5 gives 0.05.
        	// Text needing rounding at two places, such as 1.234, makes setScale throw
        	// ArithmeticException.
        	return getText()==null?null:
        			new BigDecimal(getText()).divide(new BigDecimal("100")).setScale(2);
        }

        public String getText() {
        	if (content == null) {
                return null;
            }
            // Bytes are decoded as GBK, and a runtime without that charset gets an SdkException
            // with code -100.
            try {
                return new String(content, "gbk");
            } catch (UnsupportedEncodingException exception) {
                throw new SdkException(-100, "encoding failed!", exception);
            }
        }
    }

}
