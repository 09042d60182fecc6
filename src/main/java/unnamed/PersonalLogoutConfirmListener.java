/*
 * Confirm button handler for the personal center logout dialog. It reaches the fragment through
 * the dialog listener's owner, calls requestLogout, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class PersonalLogoutConfirmListener implements DialogInterface.OnClickListener {

    final PersonalLogoutDialogListener owner;

    PersonalLogoutConfirmListener(PersonalLogoutDialogListener personalLogoutDialogListener) {
        owner = personalLogoutDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A failed send is only printed, and the dialog closes either way.
        try {
            owner.owner.requestLogout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        dialog.dismiss();
    }
}
