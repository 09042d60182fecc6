/*
 * Thin wrapper over android.util.Log that writes under one fixed tag and filters by severity. Each
 * method logs only when logLevel is at least its own level, so LEVEL_NONE would silence everything
 * and LEVEL_ERROR would keep only errors. logLevel is LEVEL_VERBOSE and nothing here changes it,
 * so every call passes.
 */
package unnamed;

import android.util.Log;

public class LogUtils {
    /**
     * Levels are ordered by verbosity: a higher number lets more messages through.
     */
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_DEBUG = 4;
    public static final int LEVEL_VERBOSE = 5;

    private static String TAG = "LogUtils";
    private static int logLevel = LEVEL_VERBOSE;

    public static void verbose(String msg) {
        if (logLevel >= LEVEL_VERBOSE) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (logLevel >= LEVEL_DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (logLevel >= LEVEL_INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (logLevel >= LEVEL_WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void warn(Throwable ex) {
        if (logLevel >= LEVEL_WARN) {
            Log.w(TAG, "", ex);
        }
    }

    public static void warn(String msg, Throwable ex) {
        // These message-and-throwable overloads drop the whole entry, throwable included, when msg
        // is null.
        if (logLevel >= LEVEL_WARN && msg != null) {
            Log.w(TAG, msg, ex);
        }
    }

    public static void error(String msg) {
        if (logLevel >= LEVEL_ERROR) {
            Log.e(TAG, msg);
        }
    }

    public static void error(Throwable ex) {
        if (logLevel >= LEVEL_ERROR) {
            Log.e(TAG, "", ex);
        }
    }

    public static void error(String msg, Throwable ex) {
        if (logLevel >= LEVEL_ERROR && msg != null) {
            Log.e(TAG, msg, ex);
        }
    }
}
