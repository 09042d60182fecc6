/*
 * Forwards a click on the logout button to NoneCreditInfoFragment.showLogoutConfirm, which opens
 * the logout confirmation dialog.
 */
package unnamed;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final NoneCreditInfoFragment fragment;

    LogoutClickListener(NoneCreditInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showLogoutConfirm();
    }
}
