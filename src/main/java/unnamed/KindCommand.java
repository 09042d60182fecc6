/*
 * Pairs the fixed tag byte 0x44 with a PixelFormat choice, which the constructor stores unchanged.
 * KindCodec gives PixelFormat two one-byte entries, 0x31 and 0x32. KindMarker adds no members.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {27, 83}, b = KindCommand.KindMarker.class)
public class KindCommand extends BaseCmd {
    public static class KindCodec extends EnumCodec {
	public KindCodec() {
	    super(PixelFormat.class, new byte[][]{new byte[]{0x31}, new byte[]{0x32}});
	}
    }

    public KindCommand(PixelFormat kind) {
	this.kind = kind;
    }

    @i(a = "", b = 0, d = 1, e = 1, h = ByteCodec.class)
    private byte tag = 0x44;

    @i(a = "", b = 1, d = 1, e = 1, h = KindCodec.class)
    private PixelFormat kind;

    @k
    public static class KindMarker extends BaseCmdResult {

    }

}
