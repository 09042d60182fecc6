/*
 * Request carrying an x and a y coordinate copied from an LcdRect, with a nested response that
 * adds no fields.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 移动到屏幕上指定点 <br>
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>4</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 4}, b = CursorPositionRequest.CursorPositionResponse.class)
public class CursorPositionRequest extends BaseCmd {

    /**
     * X坐标
     */
    @i(a = "X坐标", b = 0, d = 2, e = 2, h = TimeoutCodec.class)
    private int x;

    /**
     * Y坐标
     */
    @i(a = "Y坐标", b = 1, d = 2, e = 2, h = TimeoutCodec.class)
    private int y;


    // Reads only getX and getY from the given LcdRect, so a point from PointResponse.toPoint can
    // be passed straight in; a null point throws NullPointerException.
    public CursorPositionRequest(LcdRect point) {
        super();
        this.x = point.getX();
        this.y = point.getY();
    }


    @k
    public static class CursorPositionResponse extends BaseCmdResult {

    }

}
