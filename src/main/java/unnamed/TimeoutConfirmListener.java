/*
 * Confirm button of the timeout dialog: removes the apply locally, then sends action SIX for the
 * same id, whose reply shows the success dialog and fetches details.
 */
package unnamed;

import android.view.View;

class TimeoutConfirmListener implements View.OnClickListener {
    final ApplyFragment.TimeoutDialog dialog;

    TimeoutConfirmListener(ApplyFragment.TimeoutDialog timeoutDialog) {
        this.dialog = timeoutDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.getFragment().removeApply(this.dialog.applyId);
        this.dialog.getFragment().sendUpdate(QueryAction.SIX, this.dialog.applyId);
        this.dialog.cancel();
    }
}
