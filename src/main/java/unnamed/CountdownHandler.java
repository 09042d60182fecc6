/*
 * Stops the registration countdown: a message with arg1 3 removes the activity's pending
 * countdownRunnable from the handler that getHandler returns.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.quicka.activity.hss.RegisterActivity;

public class CountdownHandler extends Handler{
	
	public CountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// arg1 == 3 signals that the countdown has finished
		if(msg.arg1 == 3){
			RegisterActivity.getHandler(activity).removeCallbacks(activity.countdownRunnable);
		}
	}
	
}
