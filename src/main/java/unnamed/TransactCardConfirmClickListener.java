/*
 * Confirm button of the timeout dialog: removes the timed-out application locally, sends a SIX
 * status update for it, then cancels the dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardConfirmClickListener implements View.OnClickListener {
    final TransactCardActivity.TimeoutDialog dialog;

    public TransactCardConfirmClickListener(TransactCardActivity.TimeoutDialog timeoutDialog) {
        dialog = timeoutDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.activity.removeApply(TransactCardActivity.getTimeoutApplyId(dialog.activity));
        // The timeout id is read again here, so removeApply must leave it unchanged for the update
        // to target the same application.
        TransactCardActivity.updateApplyStatus(dialog.activity, QueryAction.SIX, TransactCardActivity.getTimeoutApplyId(dialog.activity));
        dialog.cancel();
    }
}
