/*
 * Pairs the fixed tag byte 0x45 with the density int passed to the constructor. TagMarker adds no
 * members to BaseCmdResult.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {27, 83}, b = TagCommand.TagMarker.class)
public class TagCommand extends BaseCmd {
    public TagCommand(int density) {
	this.density = density;
    }

    @i(a = "", b = 0, d = 1, e = 1, h = ByteCodec.class)
    private byte tag = 0x45;

    @i(a = "", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int density;

    @k
    public static class TagMarker extends BaseCmdResult {

    }
}
