/*
 * Reacts to keyboard visibility reported by KeyboardHeightWatcher: when the keyboard hides, focus
 * leaves the search field, and showing it does nothing.
 */
package unnamed;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardKeyboardListener implements KeyboardHeightWatcher.KeyboardListener {
    final TransactCardActivity activity;

    public TransactCardKeyboardListener(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onKeyboardShown(int height) {
    }

    @Override
    public void onKeyboardHidden() {
        // If the search field is null, nothing is cleared.
        if (TransactCardActivity.getSearchEditText(activity) != null) {
            TransactCardActivity.getSearchEditText(activity).clearFocus();
        }
    }
}
