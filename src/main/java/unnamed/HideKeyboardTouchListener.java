/*
 * Hides the soft keyboard when the watched view is touched, provided the window's soft input mode
 * is not SOFT_INPUT_STATE_HIDDEN and some view currently has focus.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.gartenix.quicka.activity.LetterSortActivity;

public class HideKeyboardTouchListener implements View.OnTouchListener {
    final LetterSortActivity activity;

    public HideKeyboardTouchListener(LetterSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && this.activity.getCurrentFocus() != null) {
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
