/*
 * Runnable that BaseDialogActivity.showToast posts to the UI thread to show a long-duration toast
 * with the given text.
 */
package unnamed;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    final BaseDialogActivity activity;
    final String text;

    ShowToastTask(BaseDialogActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
