/*
 * Click listener that forwards every click to the activity's onBackClick, letting each title bar
 * activity decide what back means.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.BaseTitleBarActivity;

public class TitleBarBackClickListener implements View.OnClickListener{

    final BaseTitleBarActivity activity;

    public TitleBarBackClickListener(BaseTitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick();
    }
}
