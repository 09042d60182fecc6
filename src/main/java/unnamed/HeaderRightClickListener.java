/*
 * Handles a click on NoneCreditInfoFragment's right header button by asking the hosting activity,
 * which must be a MainActivity, to show the credit-info fragment.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class HeaderRightClickListener implements View.OnClickListener {

    final NoneCreditInfoFragment fragment;

    HeaderRightClickListener(NoneCreditInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        ((MainActivity)fragment.getActivity()).showCreditInfoFragment();
    }
}
