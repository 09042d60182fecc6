/*
 * Forwards a click on the update button to NoneCreditInfoFragment.showUpdateReportDialog, which
 * opens the verify-code dialog first.
 */
package unnamed;

import android.view.View;

class UpdateReportClickListener implements View.OnClickListener {

    final NoneCreditInfoFragment fragment;

    UpdateReportClickListener(NoneCreditInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showUpdateReportDialog();
    }
}
