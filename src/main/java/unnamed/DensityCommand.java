/*
 * Builds a density setting that pairs the fixed tag byte 0x42 with a density value checked by the
 * constructor. DensityMarker adds no members.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {27, 83}, b = DensityCommand.DensityMarker.class)
public class DensityCommand extends BaseCmd {
	public DensityCommand(int density) {
		// Only values above 0x0F are rejected, so 15 is accepted and 16 throws
		// IllegalArgumentException. The check runs before the field is assigned.
		if (density > 0x0F) {
			throw new IllegalArgumentException("density should below to 0x0F!");
		}
		this.density = density;
	}

	//浓度标识
	@i(a = "", b = 0, d = 1, e = 1, h = ByteCodec.class)
	private byte tag = 0x42;

	//浓度
	@i(a = "", b = 1, d = 1, e = 1, h = IntCodec.class)
	private int density;

	@k
	public static class DensityMarker extends BaseCmdResult {
	}
}
