/*
 * Runnable that WelcomeTimerTask posts to the UI thread. It starts WelcomeACT2 from the start
 * activity, then finishes the start activity so it leaves the back stack.
 */
package unnamed;

import android.content.Intent;

import com.gartenix.quicka.activity.hss.WelcomeACT2;

class WelcomeLaunchTask implements Runnable {
   final WelcomeTimerTask task;

   WelcomeLaunchTask(WelcomeTimerTask _task) {
      task = _task;
   }

   @Override
   public void run() {
      task.activity.startActivity(new Intent(task.activity, WelcomeACT2.class));
      task.activity.finish();
   }
}
