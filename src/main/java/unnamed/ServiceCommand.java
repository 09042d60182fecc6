/*
 * Holds only the fixed flag byte 'S' and reads back a PrinterStatus through PayloadHolder.
 * PayloadHolder's PayloadCodec passes PrinterStatus with an empty byte table to EnumCodec. No
 * constructor is declared, so the default one is used.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {27, 71}, b = ServiceCommand.PayloadHolder.class)
public class ServiceCommand extends BaseCmd {
	public static class PayloadCodec extends EnumCodec {
		public PayloadCodec() {
			super(PrinterStatus.class, new byte[][]{});
		}
	}

	@i(a = "", b = 0, d = 1, e = 1, h = ByteCodec.class)
	private byte flag = 'S';

	@k
	public static class PayloadHolder extends BaseCmdResult {
		@i(a = "", b = 0, d = 1, e = 1, h = PayloadCodec.class)
		private PrinterStatus payload;

		public PrinterStatus getPayload() {
			return payload;
		}
	}

}
