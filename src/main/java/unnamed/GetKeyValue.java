/*
 * Parameterless request whose nested response holds one key value as an int; unlike
 * KeyWaitRequest, it carries no timeout.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 获取键值<br>
 * <pre>
 * <b>功能码</b><code>-79</code><b>子功能码</b><code>1</code><br>
 * </pre>
 */
@d(a = {(byte) -79, (byte) 1}, b = GetKeyValue.KeyValueResponse.class)
public class GetKeyValue extends BaseCmd {

    @k
    public static class KeyValueResponse extends BaseCmdResult {
        /**
         * 键值
         */
        @i(a = "键值", b = 0, d = 1, e = 1, h = IntCodec.class)
        private int keyValue;

        /**
         * Returns 0 if the response field was never filled.
         */
        public int getKeyValue() {
            return keyValue;
        }
    }
}
