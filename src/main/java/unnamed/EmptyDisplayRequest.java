/*
 * Parameterless request whose nested response adds no fields; it differs from DisplayClearRequest
 * only in its name and its class annotation values.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.k;

/**
 * 清空当前屏幕<br>
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>10</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 10}, b = EmptyDisplayRequest.EmptyDisplayResponse.class)
public class EmptyDisplayRequest extends BaseCmd {


    @k
    public static class EmptyDisplayResponse extends BaseCmdResult {

    }
}
