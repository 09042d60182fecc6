/*
 * Cancel button handler for the confirmation dialog built by LogoutDialogListener2; it dismisses
 * the dialog without sending anything.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final LogoutDialogListener2 owner;

    DismissDialogListener2(LogoutDialogListener2 logoutDialogListener) {
        owner = logoutDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
