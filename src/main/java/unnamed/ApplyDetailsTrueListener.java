/*
 * Click handler that calls ApplyDetailsActivity.forwardConfirmDialog with true for its activity,
 * then raises the shared SessionState.dataChanged flag.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ApplyDetailsActivity;

public class ApplyDetailsTrueListener implements View.OnClickListener {

    final ApplyDetailsActivity activity;

    public ApplyDetailsTrueListener(ApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ApplyDetailsActivity.forwardConfirmDialog(activity, true);
        SessionState.dataChanged = true;
    }
}
