/*
 * Logout button handler that opens the logout confirmation dialog through the fragment's
 * showLogoutDialog.
 */
package unnamed;

import android.view.View;

class LogoutClickListener3 implements View.OnClickListener {
    final LoggedStatusReportFragment fragment;

    LogoutClickListener3(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLogoutDialog();
    }
}
