/*
 * Keeps four reader settings in one private SharedPreferences file: two prompt strings and two
 * counts. Each setter writes through commit, so the value is on disk when the call returns, and
 * the boolean says whether the write succeeded. The other names only forward to a base getter or
 * setter, so each alias reads or writes the same key as its base.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reader settings kept on the phone: the prompts the reader shows while waiting for a card or a
 * PIN, and how many AIDs and CA public keys were loaded into it. The drivers use several names
 * for the same value (count/index, save/set/show).
 */
public class DeviceInfoUtil {

	private static final String PREFS = "mpos_device_info";
	private static final String KEY_READ_CARD_MSG = "readCardMsg";
	private static final String KEY_INPUT_PIN_MSG = "inputPinMsg";
	private static final String KEY_AID_COUNT = "aidCount";
	private static final String KEY_PUBLIC_KEY_COUNT = "publicKeyCount";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static boolean putString(Context context, String key, String value) {
		return prefs(context).edit().putString(key, value).commit();
	}

	private static boolean putInt(Context context, String key, int value) {
		return prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean showReadCardMessage(Context context, String msg) {
		return putString(context, KEY_READ_CARD_MSG, msg);
	}

	public static boolean saveReadCardMsg(Context context, String msg) {
		return showReadCardMessage(context, msg);
	}

	/**
	 * Null until a prompt has been saved.
	 */
	public static String getReadCardMessage(Context context) {
		return prefs(context).getString(KEY_READ_CARD_MSG, null);
	}

	public static boolean showInputPinMessage(Context context, String msg) {
		return putString(context, KEY_INPUT_PIN_MSG, msg);
	}

	public static boolean saveInputPinMsg(Context context, String msg) {
		return showInputPinMessage(context, msg);
	}

	/** The PIN prompt; the reader shows it once the card is read. */
	public static String getInputCardMessage(Context context) {
		// Reads the key that showInputPinMessage and saveInputPinMsg write.
		return prefs(context).getString(KEY_INPUT_PIN_MSG, null);
	}

	public static int getAidCount(Context context) {
		// 0 until a count has been saved, so a reader that was never set up reads as having no
		// AIDs loaded.
		return prefs(context).getInt(KEY_AID_COUNT, 0);
	}

	public static int getAidIndex(Context context) {
		// Index and count are one stored value: after setAidIndex(3), getAidCount returns 3.
		return getAidCount(context);
	}

	public static boolean setAidCount(Context context, int count) {
		return putInt(context, KEY_AID_COUNT, count);
	}

	public static boolean setAidIndex(Context context, int count) {
		return setAidCount(context, count);
	}

	public static boolean saveAidIndex(Context context, int count) {
		return setAidCount(context, count);
	}

	public static int getPublicKeyCount(Context context) {
		// Same default and aliasing as the AID count, under its own key.
		return prefs(context).getInt(KEY_PUBLIC_KEY_COUNT, 0);
	}

	public static int getPublicKeyIndex(Context context) {
		return getPublicKeyCount(context);
	}

	public static boolean setPublicKeyCount(Context context, int count) {
		return putInt(context, KEY_PUBLIC_KEY_COUNT, count);
	}

	public static boolean setPublicKeyIndex(Context context, int count) {
		return setPublicKeyCount(context, count);
	}

	public static boolean savePublicKeyIndex(Context context, int count) {
		return setPublicKeyCount(context, count);
	}
}
