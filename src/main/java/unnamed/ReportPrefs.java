/*
 * Keeps the two report timestamps and the cached report HTML as strings in one SharedPreferences
 * file. Each setter ignores a null context or value and writes synchronously with commit. Missing
 * timestamps read as "0" and missing HTML reads as null. clearAll removes all three keys at once.
 * The getters do not check for a null context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ReportPrefs {

    private static final String PREFS_NAME = "com.talk.personalcreditreportsdk.special.DATA";
    private static final String URL_TIME_STAMP_KEY = "KEY_URL_TIME_STAMP";
    private static final String HTML_TIME_STAMP_KEY = "KEY_HTML_TIME_STAMP";
    private static final String HTML_DATA_KEY = "KEY_HTML_DATA";

    public static void setUrlTimeStamp(Context context, String timeStamp) {
        if(context == null || timeStamp == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(URL_TIME_STAMP_KEY, timeStamp);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    /**
     * @return 服务器返回的时间戳，未保存时为"0"
     */
    public static String getUrlTimeStamp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        // "0" is what requestReport sends before any URL reply has been stored.
        return preferences.getString(URL_TIME_STAMP_KEY, "0");
    }

    public static void setHtmlTimeStamp(Context context, String timeStamp) {
        if(context == null || timeStamp == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HTML_TIME_STAMP_KEY, timeStamp);
        editor.commit();
    }

    /**
     * @return 服务器返回的时间戳，未保存时为"0"
     */
    public static String getHtmlTimeStamp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        // "0" is what requestHtmlReport sends before any HTML reply has been stored.
        return preferences.getString(HTML_TIME_STAMP_KEY, "0");
    }

    public static void setHtmlData(Context context, String data) {
        if(context == null || data == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HTML_DATA_KEY, data);
        editor.commit();
    }

    public static String getHtmlData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        // The null default can reach the listener through ReportHtmlCallback when the server sends
        // empty HTML.
        return preferences.getString(HTML_DATA_KEY, null);
    }

    public static void clearAll(Context context) {
        if(context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in this file, including the cached HTML.
        editor.clear();
        editor.commit();
    }
}
