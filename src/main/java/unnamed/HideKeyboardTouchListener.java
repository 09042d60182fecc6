package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gartenix.quicka.activity.LetterSortActivity;

public class HideKeyboardTouchListener implements View.OnTouchListener {
    final LetterSortActivity activity;

    public HideKeyboardTouchListener(LetterSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard only when input mode is not 2 and a view has focus; returning false
        // leaves the touch unconsumed.
        if (this.activity.getWindow().getAttributes().softInputMode != 2 && this.activity.getCurrentFocus() != null) {
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
        }
        return false;
    }
}
