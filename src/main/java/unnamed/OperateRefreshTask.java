/*
 * Runnable that dismisses the loading dialog of an OperateActivity when it runs.
 */
package unnamed;

import com.gartenix.quicka.activity.hwh.OperateActivity;

public class OperateRefreshTask implements Runnable{
	final OperateActivity activity;

	public OperateRefreshTask(OperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissLoading();
	}
}
