/*
 * Click handler for the loan records header's left button; it asks the hosting ReportActivity to
 * navigate back.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class LoanRecordsBackListener implements View.OnClickListener{
    final LoanRecordsFragment fragment;

    LoanRecordsBackListener(LoanRecordsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ReportActivity) fragment.getActivity()).navigateBack();
    }
}
