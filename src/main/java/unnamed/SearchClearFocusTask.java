/*
 * Runnable that removes focus from the search activity's search field when run.
 */
package unnamed;

import com.gartenix.quicka.activity.SearchClientActivity;

public class SearchClearFocusTask implements Runnable {
   final SearchClientActivity activity;

   public SearchClearFocusTask(SearchClientActivity act) {
      activity = act;
   }

   @Override
   public void run() {
      SearchClientActivity.getSearchEditText(activity).clearFocus();
   }
}
