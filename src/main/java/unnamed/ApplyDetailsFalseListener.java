/*
 * Click handler that calls ApplyDetailsActivity.forwardConfirmDialog with false for its activity,
 * then raises the shared SessionState.dataChanged flag.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ApplyDetailsActivity;

public class ApplyDetailsFalseListener implements View.OnClickListener {

    final ApplyDetailsActivity activity;

    public ApplyDetailsFalseListener(ApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ApplyDetailsActivity.forwardConfirmDialog(activity, false);
        SessionState.dataChanged = true;
    }
}
