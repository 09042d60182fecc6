/*
 * Cancels the ConfirmActionDialog when its cancel button is clicked, leaving the app running.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ConfirmActionDialog dialog;

    DismissClickListener(ConfirmActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
