/*
 * Runnable that shows the loading dialog with a fixed message on an OperateActivity, so a status
 * text can be posted to its UI thread.
 */
package unnamed;

import com.gartenix.quicka.activity.hwh.OperateActivity;

public class OperateMessageTask implements Runnable{
	final OperateActivity activity;
	final String message;

	public OperateMessageTask(OperateActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.showLoadingDialog(message);
	}
}
