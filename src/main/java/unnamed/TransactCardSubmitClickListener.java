/*
 * Sends a TWO status update for the current application when at most one is listed; with two or
 * more it calls setupDrawerListener instead.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardSubmitClickListener implements View.OnClickListener {
    final TransactCardActivity activity;

    public TransactCardSubmitClickListener(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        if (TransactCardActivity.getApplyList(activity).size() > 1) {
            activity.setupDrawerListener();
        } else {
            // An empty list still reaches this branch and sends the update with whatever id the
            // activity holds.
            TransactCardActivity.updateApplyStatus(activity, QueryAction.TWO, TransactCardActivity.getApplyId(activity));
        }
    }
}
