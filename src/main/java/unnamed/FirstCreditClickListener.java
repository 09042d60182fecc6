/*
 * Click handler for the main screen's first-credit button: turns back navigation on in
 * MainActivity, then starts SignInActivity using the hosting activity as the intent's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.SignInActivity;

class FirstCreditClickListener implements View.OnClickListener {
    final MainFragment fragment;

    FirstCreditClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).setBackEnabled(true);
        fragment.startActivity(new Intent(fragment.getActivity(), SignInActivity.class));
    }
}
