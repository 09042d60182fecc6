/*
 * Handles editor actions on the search field. The IME search action hides the keyboard if it is
 * showing, stores the field's text as the search keyword and starts a search.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gartenix.quicka.activity.SearchClientActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
   final SearchClientActivity activity;

   public SearchEditorActionListener(SearchClientActivity act) {
      activity = act;
   }

   @Override
   public boolean onEditorAction(TextView editText, int keyCode, KeyEvent event) {
      boolean result = false;
      // Only the search action is handled and returns true. Any other action returns false, so
      // Android's default handling for it still runs.
      if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
         if (AppUtils.isKeyboardActive(activity)) {
            AppUtils.hideKeyboard(activity);
         }
         // The keyword is stored on the activity before onSearchClicked runs.
         SearchClientActivity.setSearchKeyword(activity, SearchClientActivity.getSearchEditText(activity).getText().toString());
         activity.onSearchClicked();
         result = true;
      }
      return result;
   }
}
