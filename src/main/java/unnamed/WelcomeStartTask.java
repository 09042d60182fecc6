/*
 * Runnable that starts WelcomeACT2 from the activity held by its StartTaskRunnable, then finishes
 * that activity so it leaves the back stack.
 */
package unnamed;

import android.content.Intent;

import com.gartenix.quicka.activity.hss.WelcomeACT2;

class WelcomeStartTask implements Runnable {
   final StartTaskRunnable task;

   WelcomeStartTask(StartTaskRunnable _task) {
      task = _task;
   }

   @Override
   public void run() {
      task.activity.startActivity(new Intent(task.activity, WelcomeACT2.class));
      task.activity.finish();
   }
}
