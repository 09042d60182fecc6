/*
 * Routes taps on the logout button to the fragment's showLogoutDialog, which asks for confirmation
 * first.
 */
package unnamed;

import android.view.View;

class LogoutClickListener2 implements View.OnClickListener {

    final CreditReportFragment fragment;

    LogoutClickListener2(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showLogoutDialog();
    }

}
