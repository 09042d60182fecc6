/*
 * Runnable that stops the search activity's vibrator and starts its shake detector again.
 */
package unnamed;

import com.gartenix.quicka.activity.SearchClientActivity;

public class SearchTimeoutTask implements Runnable {
   final SearchClientActivity activity;

   public SearchTimeoutTask(SearchClientActivity act) {
      activity = act;
   }

   @Override
   public void run() {
      SearchClientActivity.getVibrator(activity).cancel();
      SearchClientActivity.getShakeDetector(activity).start();
   }
}
