/*
 * Request carrying one string, set in the constructor, with a nested response that adds no fields;
 * TimedTextRequest has the same class annotation values and adds a display time.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 显示字符串
 * <pre>
 * <b>功能码</b><code>-95</code><b>子功能码</b><code>14</code><br>
 * </pre>
 */
@d(a = {(byte) -95, (byte) 14}, b = TextRequest.TextResponse.class)
public class TextRequest extends BaseCmd {
    /**
     * 字符内容
     */
    @i(a = "字符内容", b = 0, d = 2048, h = StringCodec.class)
    private String content;


    public TextRequest(String content) {
        super();
        this.content = content;
    }


    @k
    public static class TextResponse extends BaseCmdResult {

    }

}
