/*
 * Click handler for the first summary block: passes the static report string shared by all
 * fragments to ReportActivity's credit-card record screen.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class BlockOneClickListener implements View.OnClickListener {
    final ReportFragment reportFragment;

    BlockOneClickListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((ReportActivity) reportFragment.getActivity()).showCreditCardRecords(ReportFragment.reportData);
    }
}
