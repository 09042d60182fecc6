/*
 * Parameterless request whose nested response adds no fields; apart from its name, it differs from
 * EmptyDisplayRequest only in its class annotation values.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.k;

/**
 * 清屏<br>
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>1</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 1}, b = DisplayClearRequest.DisplayClearResponse.class)
public class DisplayClearRequest extends BaseCmd {


    @k
    public static class DisplayClearResponse extends BaseCmdResult {

    }

}
