/*
 * Update button handler that opens the verification dialog through showUpdateDialog, whose result
 * goes to QueryFirstAuthCallback.
 */
package unnamed;

import android.view.View;

class UpdateReportClickListener2 implements View.OnClickListener {
    final LoggedStatusReportFragment fragment;

    UpdateReportClickListener2(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showUpdateDialog();
    }
}
