/*
 * Defines a command that carries a blink count, an indicator color and a blink interval, all set
 * by the constructor, with an empty nested response type. The fields have package access, so code
 * in the same package can change them after construction.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {(byte) 29, (byte) 2}, b = LedBlink.LedBlinkResponse.class)
public class LedBlink extends BaseCmd {

    @k
    public static class LedBlinkResponse extends BaseCmdResult {

    }

    @i(a = "闪烁次数", b = 0, d = 1, e = 1, h = IntCodec.class)
    int flashCount;
    @i(a = "指示灯颜色", b = 1, d = 1, e = 1, h = ByteCodec.class)
    Color2 indicatorColor;
    @i(a = "闪烁时间间隔", b = 2, d = 1, e = 1, h = IntCodec.class)
    int flashInterval;

    // Stores the three values as given. No range is checked, even though the count and interval
    // are plain ints.
    public LedBlink(int flashCount, Color2 indicatorColor, int flashInterval) {
        this.flashCount = flashCount;
        this.indicatorColor = indicatorColor;
        this.flashInterval = flashInterval;
    }
}
