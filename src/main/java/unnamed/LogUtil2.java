/*
 * Routes the app's log calls to android.util.Log. The one-argument methods use the fixed tag
 * "quicka"; log and info write at info level, d and debug at debug level, and e and error at error
 * level. Each path checks the debug flag before writing.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the app. Nothing is written while debug is false.
 */
public class LogUtil2 {
    /**
     * Public and mutable, so any caller can silence all logging at run time; it starts as true.
     */
    public static boolean debug = true;

    private static final String TAG = "quicka";

    public static void log(String msg) {
        info(msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void logMessage(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void info(String msg) {
        log(TAG, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String msg) {
        e(TAG, msg);
    }
}
