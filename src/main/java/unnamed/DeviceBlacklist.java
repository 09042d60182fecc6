/*
 * Flags model strings containing any listed entry; matching is case-sensitive and entries are
 * uppercase, as getDeviceModel returns.
 */
package unnamed;

public class DeviceBlacklist {
	public static String[] BLOCKED_MODELS = { "HTC ONE X 4", "XIAOMI", };

	public static boolean isBlockedModel(String model) {
		boolean blocked = false;
		for (int i = 0; i < BLOCKED_MODELS.length; ++i) {
			if (model.contains(BLOCKED_MODELS[i])) {
				blocked = true;
				break;
			}
		}
		return blocked;
	}
}
