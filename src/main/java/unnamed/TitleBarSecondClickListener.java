/*
 * Click listener that forwards every click to the activity's onCancelClick. In DrawerActivity that
 * call toggles the left drawer.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.BaseTitleBarActivity;

public class TitleBarSecondClickListener implements View.OnClickListener {

    final BaseTitleBarActivity activity;

    public TitleBarSecondClickListener(BaseTitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCancelClick();
    }
}
