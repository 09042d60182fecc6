/*
 * Cancel listener that BaseDialogActivity attaches to its loading dialog; onCancel is empty, so no
 * extra action follows a cancel.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final BaseDialogActivity activity;

    DialogCancelListener2(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
