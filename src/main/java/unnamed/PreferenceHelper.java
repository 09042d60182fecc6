/*
 * Wraps one private SharedPreferences file named "settings" behind static put and get calls keyed
 * by string. Writes use commit, so each put finishes its disk write before returning. Reads return
 * a fixed default when the key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (the server's Setting values, the push token) and the screen width.
 */
public class PreferenceHelper {
    private static final String NAME = "settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, so calling this on the main thread
        // blocks until the file is written.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // Returns null when nothing is stored under the key.
        return prefs(context).getString(key, null);
    }

    public static int getInt(Context context, String key) {
        // Returns 0 for a missing key, so a stored 0 and no value at all look the same.
        return prefs(context).getInt(key, 0);
    }

    public static float getFloat(Context context, String key) {
        return prefs(context).getFloat(key, 0f);
    }

    public static int getScreenWidth(Context context) {
        // Pixel width of the current display metrics, so it changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
