/*
 * Closes TextDialog by cancelling it when its OK button is clicked.
 */
package unnamed;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final TextDialog dialog;

    OkClickListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
