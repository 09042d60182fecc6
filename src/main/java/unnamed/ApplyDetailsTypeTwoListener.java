/*
 * Click handler that sets the activity's operation type to 2, calls forwardUpdateStatus with
 * status 1 and raises SessionState.dataChanged.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ApplyDetailsActivity;

public class ApplyDetailsTypeTwoListener implements View.OnClickListener {

    final ApplyDetailsActivity activity;

    public ApplyDetailsTypeTwoListener(ApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Assigned first, so the new type is already set when forwardUpdateStatus runs.
        activity.operationType = 2;
        ApplyDetailsActivity.forwardUpdateStatus(activity, 1);
        SessionState.dataChanged = true;
    }
}
