/*
 * Tab click listener that switches the ranking screen's view pager to page 0, the first tab.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.RankingActivity;

public class RankingFirstTabListener implements View.OnClickListener {
   final RankingActivity activity;

   public RankingFirstTabListener(RankingActivity act) {
      activity = act;
   }

   @Override
   public void onClick(View button) {
      RankingActivity.getViewPager(activity).setCurrentItem(0);
   }
}
