/*
 * Parameterless request whose nested response holds four sizes as ints: width and height for
 * Chinese characters and width and height for other characters. toFontSize gathers them into an
 * LcdInfo, and the getters expose them one at a time.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 用于获取默认字体的大小。<br>
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>	12</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 12}, b = FontSizeRequest.FontSizeResponse.class)
public class FontSizeRequest extends BaseCmd {

    @k
    public static class FontSizeResponse extends BaseCmdResult {

        /**
         * 汉字宽度
         */
        @i(a = "汉字宽度", b = 0, d = 1, e = 1, h = IntCodec.class)
        private int chineseWidth;

        /**
         * 汉字高度
         */
        @i(a = "汉字高度", b = 1, d = 1, e = 1, h = IntCodec.class)
        private int chineseHeight;

        /**
         * 字符宽度
         */
        @i(a = "字符宽度", b = 2, d = 1, e = 1, h = IntCodec.class)
        private int charWidth;

        /**
         * 字符高度
         */
        @i(a = "字符高度", b = 3, d = 1, e = 1, h = IntCodec.class)
        private int charHeight;


        /**
         * Builds a new LcdInfo on every call from the four values in field order: chineseWidth,
         * chineseHeight, charWidth, charHeight.
         */
        public LcdInfo toFontSize() {
            return new LcdInfo(chineseWidth, chineseHeight, charWidth, charHeight);
        }

        public int getChineseWidth() {
            return chineseWidth;
        }



        public int getCharWidth() {
            return charWidth;
        }


        public int getCharHeight() {
            return charHeight;
        }


        public int getChineseHeight() {
            return chineseHeight;
        }
    }


}
