/*
 * Pairs a PrintMode choice with a line count. ReadModeCodec gives PrintMode the single bytes 0x4C
 * and 0x53, and ReadModeHolder adds no members.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {27, 70}, b = ReadModeCommand.ReadModeHolder.class)
public class ReadModeCommand extends BaseCmd {
	public static class ReadModeCodec extends EnumCodec {
		public ReadModeCodec() {
			super(PrintMode.class, new byte[][]{new byte[]{0x4C}, new byte[]{0x53}});
		}
	}

	public ReadModeCommand(PrintMode readMode, int lineCount) {
		// A null readMode keeps the initializer's PrintMode.BY_LINE, so passing null selects that
		// value. Any non-null mode replaces it.
		if (readMode != null) {
			this.readMode = readMode;
		}
		this.lineCount = lineCount;
	}

	//读模式
	@i(a = "", b = 0, d = 1, e = 1, h = ReadModeCodec.class)
	private PrintMode readMode = PrintMode.BY_LINE;
	//打印行数
	@i(a = "", b = 1, d = 1, e = 1, h = IntCodec.class)
	private int lineCount;

	@k
	public static class ReadModeHolder extends BaseCmdResult {
	}
}
