/*
 * Request that describes a bitmap to draw through a start point, a width, a height and the Android
 * Bitmap itself, all taken from one PicBitmap in the constructor. The nested response adds no
 * fields.
 */
package unnamed;

import android.graphics.Bitmap;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 显示图片
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>7</code>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 7}, b = ImageRequest.ImageResponse.class)
public class ImageRequest extends BaseCmd {

    /**
     * 起点X坐标
     */
    @i(a = "X坐标", b = 0, d = 2, e = 2, h = TimeoutCodec.class)
    private int x;

    /**
     * 起点Y坐标
     */
    @i(a = "Y坐标", b = 1, d = 2, e = 2, h = TimeoutCodec.class)
    private int y;

    /**
     * 图片宽度
     */
    @i(a = "图片宽度", b = 2, d = 2, e = 2, h = TimeoutCodec.class)
    private int width;

    /**
     * 图片高度
     */
    @i(a = "图片高度", b = 3, d = 2, e = 2, h = TimeoutCodec.class)
    private int height;

    /**
     * 图片
     */
    @i(a = "图片", b = 4, d = 1024, h = BitmapCodec.class)
    private Bitmap bitmap;

    /**
     * 构造函数
     *
     * @param bm 图片参数
     */
    public ImageRequest(PicBitmap bm) {
        // Width and height come from PicBitmap.getWidth and getHeight rather than from the Bitmap,
        // so the two sizes can differ; a null PicBitmap or origin throws NullPointerException.
        super();

        this.x = bm.getOrigin().getX();
        this.y = bm.getOrigin().getY();
        this.width = bm.getWidth();
        this.height = bm.getHeight();
        this.bitmap = bm.getBitmap();
    }


    @k
    public static class ImageResponse extends BaseCmdResult {

    }

}
