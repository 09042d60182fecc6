/*
 * Click handler for the second summary block: passes the static report string shared by all
 * fragments to ReportActivity's loan-record screen.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class BlockTwoClickListener implements View.OnClickListener {
    final ReportFragment reportFragment;

    BlockTwoClickListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((ReportActivity) reportFragment.getActivity()).showLoanRecords(ReportFragment.reportData);
    }
}
