package unnamed;

/**
 * Constants of the bill reminders (BillNoticeManager).
 */
public class BillConstants {
	/**
	 * Hour of the day (0-23) from which a bill whose notice day has come is notified; before it the
	 * bill stays pending.
	 */
	public static final int BILL_VERSION = 9;
}
