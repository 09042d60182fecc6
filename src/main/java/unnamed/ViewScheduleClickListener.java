/*
 * Schedule button clicks open the verification dialog through showApplyDialog; a successful
 * verification then starts the two-step apply chain.
 */
package unnamed;

import android.view.View;

class ViewScheduleClickListener implements View.OnClickListener {
    final CreditReportFragment2 fragment;

    ViewScheduleClickListener(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showApplyDialog();
    }
}
