/*
 * Shows a long toast with a fixed message. showToast posts it through runOnUiThread, so it also
 * works when called from other threads.
 */
package unnamed;

import android.widget.Toast;

class BaseToastTask implements Runnable {
    final BaseDialogActivity2 activity;
    final String message;

    BaseToastTask(BaseDialogActivity2 activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
