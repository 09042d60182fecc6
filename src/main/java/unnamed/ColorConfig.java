/*
 * Defines a command object that holds a color and a one-byte font color mode, both set once by the
 * constructor, together with an empty nested response type. The class and its fields carry the
 * library annotations, whose codec classes are named inline.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {(byte) -95, (byte) 13}, b = ColorConfig.ColorConfigResponse.class)
public class ColorConfig extends BaseCmd {
    @i(a = "颜色值", b = 0, d = 2, e = 2, h = ColorCodec.class)
    private Color2 color;
    @i(a = "字体颜色模式", b = 1, d = 1, e = 1, h = ByteCodec.class)
    private byte fontColorMode;

    public ColorConfig(Color2 color, byte fontColorMode) {
        this.color = color;
        this.fontColorMode = fontColorMode;
    }

    @k
    public static class ColorConfigResponse extends BaseCmdResult {

    }
}
