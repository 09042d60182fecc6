/*
 * Negative-button handler for the update dialog built by VersionCheckCallback2. It dismisses the
 * dialog and nothing more.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener2 implements android.content.DialogInterface.OnClickListener {
    final VersionCheckCallback2 owner;

    DismissClickListener2(VersionCheckCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
