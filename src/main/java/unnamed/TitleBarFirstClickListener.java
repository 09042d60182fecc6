/*
 * Click listener that forwards every click to the activity's onConfirmClick, letting each title
 * bar activity supply its own confirm action.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.BaseTitleBarActivity;

public class TitleBarFirstClickListener implements View.OnClickListener {

    final BaseTitleBarActivity activity;

    public TitleBarFirstClickListener(BaseTitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onConfirmClick();
    }
}
