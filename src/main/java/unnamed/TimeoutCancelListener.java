/*
 * Cancel button of the timeout dialog: removes the dialog's apply from the fragment, which
 * recomputes its view, and then closes the dialog.
 */
package unnamed;

import android.view.View;

class TimeoutCancelListener implements View.OnClickListener {
    final ApplyFragment.TimeoutDialog dialog;

    TimeoutCancelListener(ApplyFragment.TimeoutDialog timeoutDialog) {
        this.dialog = timeoutDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.getFragment().removeApply(this.dialog.applyId);
        this.dialog.cancel();
    }
}
