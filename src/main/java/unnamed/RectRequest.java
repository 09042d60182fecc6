/*
 * Request describing a rectangle by start point, width, height, FillMode and Color2, all copied
 * from one LcdBarcodeContent in the constructor, with a nested response that adds no fields. The
 * nested RectModeConverter is the codec named for the mode field.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 绘制矩形框<br>
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>9</code>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 9}, b = RectRequest.RectResponse.class)
public class RectRequest extends BaseCmd
{

    /**
     * 起点X坐标
     **/
    @i(a = "起点X坐标", b = 0, d = 2, e = 2, h = TimeoutCodec.class)
    private int startX;

    /**
     * 起点Y坐标
     **/
    @i(a = "起点Y坐标", b = 1, d = 2, e = 2, h = TimeoutCodec.class)
    private int startY;

    /**
     * 矩形的宽
     **/
    @i(a = "矩形的宽", b = 2, d = 2, e = 2, h = TimeoutCodec.class)
    private int width;

    /**
     * 矩形的高
     **/
    @i(a = "矩形的高", b = 3, d = 2, e = 2, h = TimeoutCodec.class)
    private int height;

    /**
     * 模式
     **/
    @i(a = "模式", b = 4, d = 1, e = 1, h = RectModeConverter.class)
    private FillMode mode;

    /**
     * 颜色值
     **/
    @i(a = "颜色值", b = 5, d = 2, e = 2, h = ColorCodec.class)
    private Color2 color;


    /**
     * 构造函数
     *
     * @param content 矩形参数
     */
    public RectRequest(LcdBarcodeContent content) {
        // A null content or origin throws NullPointerException; the mode and colour are stored as
        // returned, with no null check.
        super();

        this.startX = content.getOrigin().getX();
        this.startY = content.getOrigin().getY();
        this.width = content.getWidth();
        this.height = content.getHeight();
        this.mode = content.getFillMode();
        this.color = content.getColor();
    }


    @k
    public static class RectResponse extends BaseCmdResult {
    }

    
    // Has only a no-argument constructor, which hands FillMode and a table of two one-byte rows to
    // EnumCodec.
    public static class RectModeConverter extends EnumCodec {

        public RectModeConverter() {
            super(FillMode.class,
                new byte[][] {
                    new byte[] {1},
                    new byte[] {0},
                });
        }
    }
}
