/*
 * Logout button clicks open the confirmation dialog through showLogoutDialog, which attaches
 * LogoutConfirmCallback.
 */
package unnamed;

import android.view.View;

class LogoutClickListener4 implements View.OnClickListener {
    final CreditReportFragment2 fragment;

    LogoutClickListener4(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showLogoutDialog();
    }
}
