/*
 * Ticks the send-code countdown, updating the button label each time and, when the count reaches
 * zero, re-enabling the button and resetting the count to 60.
 */
package unnamed;

import android.os.Message;

import com.gartenix.quicka.activity.hss.RegisterActivity;

public class CountdownRunnable implements Runnable{

	public CountdownRunnable(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;
	@Override
	public void run() {
		if(RegisterActivity.decrementCountdown(activity) == 0){
			activity.sendCodeButton.setClickable(true);
			activity.sendCodeButton.setText("重新发送");
			RegisterActivity.setCountdown(activity, 60);
			Message msg = RegisterActivity.getHandler(activity).obtainMessage();
			msg.arg1 = 3;
			// A message with arg1 3 asks the handler to cancel the tick queued below.
			RegisterActivity.getHandler(activity).sendMessage(msg);
		}else{
			activity.sendCodeButton.setText(RegisterActivity.getCountdown(activity)+"s重新发送");
		}
		// Reposts even on the final tick; that queued post is what the arg1 3 message removes once
		// it is handled after run returns.
		RegisterActivity.getHandler(activity).postDelayed(this, 1000);
	}
}
