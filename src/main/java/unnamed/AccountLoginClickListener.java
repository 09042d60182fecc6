/*
 * Click handler for the main screen's account-login button: turns back navigation on in
 * MainActivity, then shows the report list when MainFragment.isLoggedIn() is false and the detail
 * screen when it is true.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class AccountLoginClickListener implements View.OnClickListener {
    final MainFragment fragment;

    AccountLoginClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).setBackEnabled(true);
        if (!fragment.isLoggedIn()) {
            ((MainActivity) fragment.getActivity()).showReportListFragment();
        } else {
            ((MainActivity) fragment.getActivity()).showDetailFragment();
        }
    }
}
