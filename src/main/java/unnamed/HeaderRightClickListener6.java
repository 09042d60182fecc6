/*
 * Click handler for the main screen header's right button: turns back navigation on in
 * MainActivity, then has it show the credit info fragment.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class HeaderRightClickListener6 implements View.OnClickListener {
    final MainFragment fragment;

    HeaderRightClickListener6(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).setBackEnabled(true);
        ((MainActivity) fragment.getActivity()).showCreditInfoFragment();
    }
}
