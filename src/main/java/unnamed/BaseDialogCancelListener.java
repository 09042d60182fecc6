/*
 * Cancel listener placed on the loading dialog of a BaseDialogActivity2. Canceling the dialog
 * triggers no further action.
 */
package unnamed;

import android.content.DialogInterface;

class BaseDialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseDialogActivity2 activity;

    BaseDialogCancelListener(BaseDialogActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
