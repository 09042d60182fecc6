/*
 * Request carrying a string and a display time, with a nested response that adds no fields; its
 * class annotation values match those of TextRequest.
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
@d(a = {(byte) -95, (byte) 14}, b = TimedTextRequest.TimedTextResponse.class)
public class TimedTextRequest extends BaseCmd {
	/**
	 * 字符内容
	 */
	@i(a = "字符内容", b = 0, d = 2048, h = StringCodec.class)
	private String content;

	// 显示字符串时间
	@i(a = "显示字符串时间", b = 1, d = 1, e = 1, h = IntCodec.class)
	private Integer displayTime;

	// The int time is boxed into the Integer field, so the field is never null once the object is
	// constructed.
	public TimedTextRequest(String content, int displayTime) {
		super();
		this.content = content;
		this.displayTime = displayTime;
	}

	@k
	public static class TimedTextResponse extends BaseCmdResult {

	}

}
