package unnamed;

import com.gartenix.quicka.activity.StartActivity;

import java.util.TimerTask;

/**
 * Opens the welcome screen on the UI thread and stops the start screen's timer.
 */
public class WelcomeTimerTask extends TimerTask {
   final StartActivity activity;

   public WelcomeTimerTask(StartActivity act) {
      activity = act;
   }

   @Override
   public void run() {
      activity.runOnUiThread(new WelcomeLaunchTask(this));
      activity.timer.purge();
      activity.timer.cancel();
   }
}
