/*
 * Request carrying a timeout, whose nested response returns a key value as an int; GetKeyValue has
 * the same response shape but no timeout.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 等待用户按键并返回键值<br>
 * <pre>
 * <b>功能码</b><code>-79</code><b>子功能码</b><code>2</code><br>
 * </pre>
 */
@d(a = {(byte) -79, (byte) 2}, b = KeyWaitRequest.KeyWaitResponse.class)
public class KeyWaitRequest extends BaseCmd {

    @i(a = "超时时间", b = 0, d = 4, e = 4, h = IntegerCodec.class)
    int timeout;

    // Stores the timeout as given; zero or negative values are not rejected here.
    public KeyWaitRequest(int timeout) {
        super();
        this.timeout = timeout;
    }


    @k
    public static class KeyWaitResponse extends BaseCmdResult {
        /**
         * 键值
         */
        @i(a = "键值", b = 0, d = 1, e = 1, h = IntCodec.class)
        private int keyValue;


        public int getKeyValue() {
            return keyValue;
        }

    }


}
