/*
 * Confirm button handler for the business menu logout dialog. It asks BusinessMenuFragment to send
 * the logout request for the fragment held by the dialog listener, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.fragment.BusinessMenuFragment;

class LogoutConfirmListener2 implements DialogInterface.OnClickListener {

    final LogoutDialogListener2 owner;

    LogoutConfirmListener2(LogoutDialogListener2 logoutDialogListener) {
        owner = logoutDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A failure is only printed, and the dialog is dismissed either way.
        try {
            BusinessMenuFragment.requestLogout(owner.fragment);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        dialog.dismiss();
    }
}
