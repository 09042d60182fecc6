/*
 * Forwards a header back click to AuthCodeFragment.goBack, which either navigates back or finishes
 * the activity.
 */
package unnamed;

import android.view.View;

class AuthBackClickListener implements View.OnClickListener {
    final AuthCodeFragment fragment;

    AuthBackClickListener(AuthCodeFragment authCodeFragment) {
        fragment = authCodeFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
