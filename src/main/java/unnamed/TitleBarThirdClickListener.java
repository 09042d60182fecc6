/*
 * Click listener that forwards every click to the activity's onAddClick, letting each title bar
 * activity supply its own add action.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.BaseTitleBarActivity;

public class TitleBarThirdClickListener implements View.OnClickListener {

    final BaseTitleBarActivity activity;

    public TitleBarThirdClickListener(BaseTitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAddClick();
    }
}
