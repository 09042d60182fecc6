/*
 * Opens the credit-info screen when the header's right button is tapped, by calling the host
 * activity cast to MainActivity.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class HeaderRightClickListener2 implements View.OnClickListener {

    final CreditReportFragment fragment;

    HeaderRightClickListener2(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).showCreditInfoFragment();
    }

}
