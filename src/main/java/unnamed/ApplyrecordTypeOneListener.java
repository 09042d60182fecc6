/*
 * Click handler that switches the apply-record list to status 1, resets paging to the first page
 * and requests list 1.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ApplyrecordActivity;

public class ApplyrecordTypeOneListener implements View.OnClickListener {

    final ApplyrecordActivity activity;

    public ApplyrecordTypeOneListener(ApplyrecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.status = 1;
        // The reset makes a later pull-up count from page 1 of the new status.
        activity.page = 1;
        ApplyrecordActivity.requestAppliesOf(activity, 1);
    }
}
