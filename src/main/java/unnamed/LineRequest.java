/*
 * Request describing a line segment by its start and end coordinates and a Color2, all copied from
 * one PicLine in the constructor, with a nested response that adds no fields.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 画线
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>8</code>
 * </pre>
 * */
@d(a = {(byte) -95, (byte) 8}, b = LineRequest.LineResponse.class)
public class LineRequest extends BaseCmd {

    /**
     * 起点X坐标
     */
    @i(a = "起点X坐标", b = 0, d = 2, e = 2, h = TimeoutCodec.class)
    private int startX;

    /**
     * 起点Y坐标
     */
    @i(a = "起点Y坐标", b = 1, d = 2, e = 2, h = TimeoutCodec.class)
    private int startY;

    /**
     * 终点X坐标
     */
    @i(a = "终点X坐标", b = 2, d = 2, e = 2, h = TimeoutCodec.class)
    private int endX;

    /**
     * 终点Y坐标
     */
    @i(a = "终点Y坐标", b = 3, d = 2, e = 2, h = TimeoutCodec.class)
    private int endY;

    /**
     * 颜色值
     */
    @i(a = "颜色值", b = 4, d = 2, e = 2, h = ColorCodec.class)
    private Color2 color;

    /**
     * 构造函数
     *
     * @param picLine 线段参数
     */
    public LineRequest(PicLine picLine) {

        // The start comes from getOrigin and the end from getEnd; a null PicLine, origin or end
        // throws NullPointerException.
        startX = picLine.getOrigin().getX();
        startY = picLine.getOrigin().getY();

        endX = picLine.getEnd().getX();
        endY = picLine.getEnd().getY();

        // The colour object is stored as getColor returns it, without being copied here.
        color = picLine.getColor();
    }


    @k
    public static class LineResponse extends BaseCmdResult {

    }

}
