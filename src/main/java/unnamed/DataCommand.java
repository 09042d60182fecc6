/*
 * Sends one caller-supplied byte array and reads a byte array back through DataHolder.getData.
 * Both fields carry @i with d = 1024 and no e value.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {-30, 3}, b = DataCommand.DataHolder.class)
public class DataCommand extends BaseCmd {
    public DataCommand(byte[] data) {
	this.data = data;
    }

    @i(a = "", b = 0, d = 1024, h = ByteArrayCodec.class)
    private byte[] data;

    @k
    public static class DataHolder extends BaseCmdResult {
	@i(a = "", b = 0, d = 1024, h = ByteArrayCodec.class)
	private byte[] data;

	public byte[] getData() {
	    return data;
	}
    }
}
