/*
 * Keyboard listener for the search screen. It ignores the keyboard being shown and clears focus
 * from the search field when the keyboard is hidden.
 */
package unnamed;

import com.gartenix.quicka.activity.SearchClientActivity;

public class SearchFocusCallback implements KeyboardHeightWatcher.KeyboardListener {
   final SearchClientActivity activity;

   public SearchFocusCallback(SearchClientActivity act) {
      activity = act;
   }

   @Override
   public void onKeyboardShown(int height) {
   }

   @Override
   public void onKeyboardHidden() {
      // The field is checked for null first, because the keyboard can hide when the search field
      // does not exist.
      if (SearchClientActivity.getSearchEditText(activity) != null) {
         SearchClientActivity.getSearchEditText(activity).clearFocus();
      }
   }
}
