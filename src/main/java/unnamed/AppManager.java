package unnamed;

import android.content.Context;

/**
 * Holds the application context for the app's helpers.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private Context context;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
