/*
 * Runnable that shows a long toast with a fixed message on a KuaiKaPayActivity. The toast is built
 * inside run, so the task can be posted to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.quicka.activity.hwh.KuaiKaPayActivity;

public class KuaiKaPayToastTask implements Runnable{
	final KuaiKaPayActivity activity;
	final String message;

	public KuaiKaPayToastTask(KuaiKaPayActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
