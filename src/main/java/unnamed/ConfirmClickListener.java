/*
 * Runs ConfirmDialog's optional confirm listener on a click, then cancels the dialog whether or
 * not a listener was set.
 */
package unnamed;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
        dialog.cancel();
    }
}
