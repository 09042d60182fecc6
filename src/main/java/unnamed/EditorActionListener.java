/*
 * Starts a search from the fragment's search box when the keyboard's search action is pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class EditorActionListener implements TextView.OnEditorActionListener {
    final VieForBusinessFragment fragment;
    public EditorActionListener(VieForBusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handledx = false;
        VieForBusinessFragment fragment = this.fragment;
        // 3 is the platform's EditorInfo.IME_ACTION_SEARCH, and any other action returns false so
        // default handling continues. On search the keyboard is hidden if shown, the box text
        // becomes the keyword, and onSearchClicked runs.
        if (actionId == 3) {
            if (AppUtils.isKeyboardActive(fragment.getActivity())) {
                AppUtils.hideKeyboard(fragment.getActivity());
            }
            VieForBusinessFragment.setKeyword(fragment, VieForBusinessFragment.getSearchEdit(fragment).getText().toString());
            fragment.onSearchClicked();
            handledx = true;
        }
        return handledx;
    }
}
