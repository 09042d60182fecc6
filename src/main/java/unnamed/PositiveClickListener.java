/*
 * Runs TwoButtonDialog's positive listener if one was set, then always cancels the dialog, so the
 * listener cannot keep it open.
 */
package unnamed;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final TwoButtonDialog dialog;

    PositiveClickListener(TwoButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(v);
        }
        dialog.cancel();
    }
}
