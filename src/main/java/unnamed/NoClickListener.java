/*
 * Runs YesNoDialog's optional no listener on a click, then cancels the dialog whether or not one
 * was set.
 */
package unnamed;

import android.view.View;

class NoClickListener implements View.OnClickListener {
    final YesNoDialog dialog;

    NoClickListener(YesNoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.noListener != null) {
            dialog.noListener.onClick(v);
        }
        dialog.cancel();
    }
}
