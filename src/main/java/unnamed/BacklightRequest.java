/*
 * Request that carries one boolean, backlightOn, set through the constructor; its nested response
 * class adds no fields to BaseCmdResult.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 显示屏背光设置<br>
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>11</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 11}, b = BacklightRequest.BacklightResponse.class)
public class BacklightRequest extends BaseCmd {

    /**
     * 灯开关状态
     */
    @i(a = "灯开关状态", b = 0, d = 1, e = 1, h = BooleanType.class)
    private boolean backlightOn;


    // The flag is fixed at construction, since the class has no setter.
    public BacklightRequest(boolean backlightOn) {
        this.backlightOn = backlightOn;
    }


    @k
    public static class BacklightResponse extends BaseCmdResult {
    }
}
