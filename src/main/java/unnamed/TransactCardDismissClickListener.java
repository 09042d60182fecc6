/*
 * Dismiss button of the timeout dialog: removes the timed-out application from the screen without
 * contacting the server, then cancels the dialog, which also fires its cancel listener.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardDismissClickListener implements View.OnClickListener {
    final TransactCardActivity.TimeoutDialog dialog;

    public TransactCardDismissClickListener(TransactCardActivity.TimeoutDialog timeoutDialog) {
        dialog = timeoutDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.activity.removeApply(TransactCardActivity.getTimeoutApplyId(dialog.activity));
        dialog.cancel();
    }
}
