/*
 * Request carrying one DisplayMode value, set in the constructor, with a nested response that adds
 * no fields.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 设置屏幕显示模式 <br>
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>2</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 2}, b = DisplayModeRequest.DisplayModeResponse.class)
public class DisplayModeRequest extends BaseCmd {
    /**
     * 显示模式
     */
    @i(a = "显示模式", b = 0, d = 1, e = 1, h = DisplayModeCodec.class)
    private DisplayMode displayMode;


    // The mode is stored unchecked; InputRequest uses the same DisplayMode type for its first-line
    // format.
    public DisplayModeRequest(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }


    @k
    public static class DisplayModeResponse extends BaseCmdResult {

    }
}
