/*
 * Wraps showLoading with a fixed message in a Runnable so the call can be posted to another
 * thread, such as the UI thread.
 */
package unnamed;

import com.gartenix.quicka.activity.hwh.KuaiKaPayActivity;

/** Show loading task. */
public class ShowLoadingTask implements Runnable {
    final KuaiKaPayActivity activity;
    final String text;

    public ShowLoadingTask(KuaiKaPayActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.showLoading(text);
    }
}
