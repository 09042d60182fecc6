/*
 * Runs YesNoDialog's optional yes listener on a click, then cancels the dialog whether or not one
 * was set.
 */
package unnamed;

import android.view.View;

class YesClickListener implements View.OnClickListener {
    final YesNoDialog dialog;

    YesClickListener(YesNoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.yesListener != null) {
            dialog.yesListener.onClick(v);
        }
        dialog.cancel();
    }
}
