/*
 * Handles taps on the input-tip dropdown. It hides the keyboard if it is showing, takes the tapped
 * suggestion name as the search keyword and starts a search.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.SearchClientActivity;

/**
 * Handles when the user clicks on an item in the inputtip suggestions.
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
   final SearchClientActivity activity;

   public SearchItemClickListener(SearchClientActivity act) {
      activity = act;
   }

   @Override
   public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
      if (AppUtils.isKeyboardActive(activity)) {
         AppUtils.hideKeyboard(activity);
      }
      // The position indexes the suggestion names list that SearchInputTipsListener built in
      // adapter order, so tapping the third tip searches for the third name.
      SearchClientActivity.setSearchKeyword(activity, SearchClientActivity.getSuggestionNames(activity).get(position));
      activity.onSearchClicked();
   }
}
