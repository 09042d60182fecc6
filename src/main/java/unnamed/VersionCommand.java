/*
 * Carries a single int field set to 0x30, both by its initializer and again in the no-argument
 * constructor. VersionMarker adds no members.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {27, 73}, b = VersionCommand.VersionMarker.class)
public class VersionCommand extends BaseCmd {

	public VersionCommand() {
		this.version = 0x30;
	}

	@i(a = "", b = 0, d = 1, e = 1, h = IntCodec.class)
	private int version = 0x30;

	@k
	public static class VersionMarker extends BaseCmdResult {
	}
}
