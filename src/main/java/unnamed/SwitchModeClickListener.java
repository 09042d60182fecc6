/*
 * Click handler that asks the server to change the current application's status, sending FOUR when
 * an application is already issued and THREE otherwise.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.TransactCardActivity;

public class SwitchModeClickListener implements View.OnClickListener {
    final TransactCardActivity activity;

    public SwitchModeClickListener(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        TransactCardActivity.updateApplyStatus(activity, TransactCardActivity.isApplyIssued(activity) ? QueryAction.FOUR : QueryAction.THREE, TransactCardActivity.getApplyId(activity));
    }
}
