/*
 * Click handler for the credit-card records header's left button; it asks the hosting
 * ReportActivity to navigate back, so that fragment must sit in a ReportActivity.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class CreditCardRecordsBackListener implements View.OnClickListener{
    final CreditCardRecordsFragment fragment;

    CreditCardRecordsBackListener(CreditCardRecordsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ReportActivity) fragment.getActivity()).navigateBack();
    }
}
