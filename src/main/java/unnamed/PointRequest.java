/*
 * Parameterless request whose nested response returns x and y coordinates, available separately or
 * together as an LcdRect.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 获取当前点的坐标<br>
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>5</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 5}, b = PointRequest.PointResponse.class)
public class PointRequest extends BaseCmd {

    @k
    public static class PointResponse extends BaseCmdResult {

        /**
         * 目前坐标X
         */
        @i(a = "X坐标", b = 0, d = 2, e = 2, h = TimeoutCodec.class)
        private int x;

        /**
         * 目前坐标Y
         */
        @i(a = "Y坐标", b = 1, d = 2, e = 2, h = TimeoutCodec.class)
        private int y;


        /**
         * Builds a new LcdRect from x and y on each call; that value can be handed to
         * CursorPositionRequest, which reads the same two coordinates back.
         */
        public LcdRect toPoint() {
            return new LcdRect(x, y);
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
