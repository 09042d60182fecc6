/*
 * View button handler that opens the verification dialog through showViewReportDialog, answered by
 * QuerySecondAuthCallback.
 */
package unnamed;

import android.view.View;

class ViewReportClickListener2 implements View.OnClickListener {
    final LoggedStatusReportFragment fragment;

    ViewReportClickListener2(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showViewReportDialog();
    }
}
