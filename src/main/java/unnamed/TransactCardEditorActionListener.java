/*
 * Starts a search when the keyboard's search action is pressed in the search field, using the
 * field's current text as the keyword.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardEditorActionListener implements TextView.OnEditorActionListener {
    final TransactCardActivity activity;

    public TransactCardEditorActionListener(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
        // 3 is the IME search action
        if (actionId != 3) {
            // Returning false leaves every other action to the field's default handling.
            return false;
        }
        if (AppUtils.isKeyboardActive(activity)) {
            AppUtils.hideKeyboard(activity);
        }
        // The keyword is stored in the activity before startSearch runs, so the search reads the
        // new text; returning true marks the action consumed.
        TransactCardActivity.setSearchKeyword(activity, TransactCardActivity.getSearchEditText(activity).getText().toString());
        activity.startSearch();
        return true;
    }
}
