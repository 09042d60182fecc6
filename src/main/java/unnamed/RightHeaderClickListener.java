/*
 * Right header taps open the credit info page through the host MainActivity; the cast fails if the
 * fragment sits in any other activity type.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class RightHeaderClickListener implements View.OnClickListener {
    final CreditReportFragment2 fragment;

    RightHeaderClickListener(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.showCreditInfoFragment();
    }
}
