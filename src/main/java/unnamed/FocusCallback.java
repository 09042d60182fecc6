/*
 * Keyboard listener that clears focus from the fragment's search box whenever the soft keyboard
 * hides. Keyboard-shown events are ignored.
 */
package unnamed;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class FocusCallback implements KeyboardHeightWatcher.KeyboardListener {
    final VieForBusinessFragment fragment;
    public FocusCallback(VieForBusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardShown(int height) {
    }

    @Override
    public void onKeyboardHidden() {
        VieForBusinessFragment fragment = this.fragment;
        // The null check skips the call when the search edit has not been set yet.
        if (VieForBusinessFragment.getSearchEdit(fragment) != null) {
            VieForBusinessFragment.getSearchEdit(fragment).clearFocus();
        }
    }
}
