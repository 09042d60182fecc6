package unnamed;

import android.content.Context;

/**
 * Stand-in for the usage-analytics agent (not served; an analytics service is not rebuilt here).
 * It keeps the switches and the screen that is showing, and sends nothing.
 */
public class AnalyticsTracker {
    static boolean debugMode;
    static boolean enabled = true;
    static Context context;
    static Context resumed;

    /** Debug output of the agent on or off. */
    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    /** Collection on or off. */
    public static void setCollectionEnabled(boolean on) {
        enabled = on;
    }

    /** Starts the agent for the application. */
    public static void start(Context applicationContext) {
        context = applicationContext;
    }

    public static void onResume(Context screen) {
        resumed = screen;
    }

    public static void onPause(Context screen) {
        if (resumed == screen) {
            resumed = null;
        }
    }
}
