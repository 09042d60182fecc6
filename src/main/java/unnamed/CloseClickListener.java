/*
 * Cancels the ConfirmDialog when its close button is clicked and calls no other callback.
 */
package unnamed;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    CloseClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
