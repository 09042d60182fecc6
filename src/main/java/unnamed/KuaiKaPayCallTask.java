/*
 * Runnable that calls hideDialog on the given KuaiKaPayActivity when it runs.
 */
package unnamed;

import com.gartenix.quicka.activity.hwh.KuaiKaPayActivity;

public class KuaiKaPayCallTask implements Runnable{
	final KuaiKaPayActivity activity;

	public KuaiKaPayCallTask(KuaiKaPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideDialog();
	}
}
