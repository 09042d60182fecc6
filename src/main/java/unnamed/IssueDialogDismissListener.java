/*
 * Confirm-button handler for IssueSuccessDialog; it only cancels the dialog and leaves fragment
 * state unchanged.
 */
package unnamed;

import android.view.View;

class IssueDialogDismissListener implements View.OnClickListener {
    final ApplyFragment.IssueSuccessDialog dialog;

    IssueDialogDismissListener(ApplyFragment.IssueSuccessDialog issueSuccessDialog) {
        this.dialog = issueSuccessDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
