package unnamed;

import com.gartenix.quicka.activity.StartActivity;

/**
 * The splash screen's start work: waits while the splash shows, then opens the welcome screen on
 * the UI thread.
 */
public class StartTaskRunnable implements Runnable {
    static final long SPLASH_MILLIS = 2000;

    final StartActivity activity;

    public StartTaskRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SPLASH_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(new WelcomeStartTask(this));
    }
}
