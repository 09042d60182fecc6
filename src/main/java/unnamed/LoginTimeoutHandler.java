/*
 * Handler that, for a message whose arg1 is 3, removes the activity's countdownTask from
 * LoginActivity's handler. This stops the self-reposting countdown. It matches on arg1, not on
 * what.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.quicka.activity.LoginActivity;

public class LoginTimeoutHandler extends Handler {
    final LoginActivity activity;

    public LoginTimeoutHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 3) {
            LoginActivity.getHandler(this.activity).removeCallbacks(this.activity.countdownTask);
        }
    }
}
