/*
 * Runs TwoButtonDialog's negative listener if one was set, then always cancels the dialog, so the
 * listener cannot keep it open.
 */
package unnamed;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final TwoButtonDialog dialog;

    NegativeClickListener(TwoButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(v);
        }
        dialog.cancel();
    }
}
