/*
 * Module interface for a secure card device. It reads card data with display tips, mode, key spec
 * and amount, and encrypts data under a MAC mode. It queries a balance through a keyboard-read
 * callback, in plain and async forms, and disconnects.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface SecureCardDevice extends ModuleHandle {
	public static final String EXTERNAL_DEVICE_ID = "FUIOU_ME31_EXTERNAL";

	ApduResponse readCardData(TrackType[] tracks, byte[] tips,
			ReaderMode mode, KeySpec keySpec, String appDisplay, byte[] pan,
			String appliedAmount, int ext1, int ext2, int ext3, int defaultAppNo);

	void queryBalance(DisplayMode mode, String appIds, String appDisplay,
			int ext1, int ext2, long delay, TimeUnit unit,
			Callback<KeyboardReadEvent<BigDecimal>> callback, int ext5);

	byte[] encryptData(MacMode macMode, KeySpec keySpec, byte[] tips,
			Map<Integer, Integer[]> pan);

	void queryBalanceAsync(DisplayMode mode, String appIds, String appDisplay,
			int ext1, int ext2, long delay, TimeUnit unit,
			Callback<KeyboardReadEvent<BigDecimal>> callback, int ext5);

	void disconnect();
}
