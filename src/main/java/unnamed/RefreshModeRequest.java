/*
 * Request carrying one RefreshMode, set in the constructor, with a nested response that adds no
 * fields; the nested RefreshModeConverter is the codec named for that field.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 设置屏幕刷新模式<br>
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>3</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 3}, b = RefreshModeRequest.RefreshModeResponse.class)
public class RefreshModeRequest extends BaseCmd {

    /**
     * 刷新模式
     */
    @i(a = "刷新模式", b = 0, d = 1, e = 1, h = RefreshModeConverter.class)
    private RefreshMode refreshMode;


    public RefreshModeRequest(RefreshMode refreshMode) {
        this.refreshMode = refreshMode;
    }


    @k
    public static class RefreshModeResponse extends BaseCmdResult {

    }

    
    // Like the other converters in these requests, it only hands an enum class and a table of
    // one-byte rows to EnumCodec; here that is RefreshMode with two rows.
    public static class RefreshModeConverter extends EnumCodec
    {
        public RefreshModeConverter()
        {
            super(RefreshMode.class, new byte[][] {
                new byte[] {0x00},
                new byte[] {0x01}
            });
        }
    }
}
