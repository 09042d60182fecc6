/*
 * Parameterless request whose nested response returns a pixel width, a pixel height and a
 * ScreenType, readable one at a time or bundled by toScreenInfo into an LcdPos. The nested
 * LcdTypeConverter is the codec named for the screen type field.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 获取液晶屏大小<br>
 * <pre>
 * <b>功能码</b><code>-95</code> <b>子功能码</b><code>6</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 6}, b = ScreenInfoRequest.ScreenInfoResponse.class)
public class ScreenInfoRequest extends BaseCmd {


    @k
    public static class ScreenInfoResponse extends BaseCmdResult {

        /**
         * 分辨率宽
         */
        @i(a = "像素宽度", b = 0, d = 2, e = 2, h = TimeoutCodec.class)
        private int width;

        /**
         * 分辨率高
         */
        @i(a = "像素高度", b = 1, d = 2, e = 2, h = TimeoutCodec.class)
        private int height;

        /**
         * 液晶屏类型
         */
        @i(a = "液晶屏类型", b = 2, d = 1, e = 1, h = LcdTypeConverter.class)
        private ScreenType lcdType;


        /**
         * Builds a new LcdPos on each call from width, height and lcdType in that order; lcdType
         * is null if the field was never filled.
         */
        public LcdPos toScreenInfo() {
            return new LcdPos(width, height, lcdType);
        }


        public int getWidth() {
            return width;
        }


        public ScreenType getLcdType() {
            return lcdType;
        }


        public int getHeight() {
            return height;
        }
    }


    // Hands ScreenType and a two-row byte table to EnumCodec.
    public static class LcdTypeConverter extends EnumCodec {

        public LcdTypeConverter() {
            super(ScreenType.class,
                new byte[][] {
                    new byte[] {0x00},
                    new byte[] {0x01},});
        }

    }

}
