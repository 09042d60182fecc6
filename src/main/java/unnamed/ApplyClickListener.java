/*
 * Forwards taps on the fragment's submit button to showApplyDialog, which opens the
 * verification-code dialog.
 */
package unnamed;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

    final CreditReportFragment fragment;

    ApplyClickListener(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showApplyDialog();
    }

}
