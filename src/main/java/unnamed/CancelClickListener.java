package unnamed;

import android.view.View;

/**
 * The close button of the share dialog: cancels it, so its cancel listener runs.
 */
class CancelClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    CancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
