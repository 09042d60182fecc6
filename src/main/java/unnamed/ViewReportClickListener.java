/*
 * Forwards a click on the view button to NoneCreditInfoFragment.openReportActivity, which starts
 * ReportActivity.
 */
package unnamed;

import android.view.View;

class ViewReportClickListener implements View.OnClickListener {

    final NoneCreditInfoFragment fragment;

    ViewReportClickListener(NoneCreditInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openReportActivity();
    }
}
