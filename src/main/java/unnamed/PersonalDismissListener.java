/*
 * Cancel button handler for the personal center logout dialog; it dismisses the dialog and sends
 * no request.
 */
package unnamed;

import android.content.DialogInterface;

class PersonalDismissListener implements DialogInterface.OnClickListener {
    final PersonalLogoutDialogListener owner;

    PersonalDismissListener(PersonalLogoutDialogListener personalLogoutDialogListener) {
        owner = personalLogoutDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
