/*
 * Click handler that switches the apply-record list to status 2, resets paging to the first page
 * and requests list 2.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ApplyrecordActivity;

public class ApplyrecordTypeTwoListener implements View.OnClickListener {

    final ApplyrecordActivity activity;

    public ApplyrecordTypeTwoListener(ApplyrecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.status = 2;
        // The reset makes a later pull-up count from page 1 of the new status.
        activity.page = 1;
        ApplyrecordActivity.requestAppliesOf(activity, 2);
    }
}
