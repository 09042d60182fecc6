/*
 * Countdown callback for the search screen. On each call it refreshes the map markers and triggers
 * the new-order alert, but only while the map fragment is the current fragment.
 */
package unnamed;

import com.gartenix.quicka.activity.SearchClientActivity;

public class SearchClientCallback implements CountdownTimer.Callback {
   final SearchClientActivity activity;

   public SearchClientCallback(SearchClientActivity act) {
      activity = act;
   }

   @Override
   public void onCallback() {
      if (SearchClientActivity.getCurrentFragment(activity) == activity.mapFragment) {
         activity.refreshMapMarkers();
         SearchClientActivity.triggerAlertNewOrder(activity);
      }
   }
}
