/*
 * Ticks a resend countdown on LoginActivity once a second by reposting itself on the activity's
 * handler. Each tick shows the remaining seconds on sendCodeText. When the count would reach zero,
 * the task re-enables the button, resets the count to 60 and sends a message with arg1 3.
 */
package unnamed;

import android.os.Message;

import com.gartenix.quicka.activity.LoginActivity;

public class LoginCountdownTask implements Runnable {
    final LoginActivity activity;

    public LoginCountdownTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LoginActivity.getCountdown(this.activity) - 1 == 0) {
            // Countdown finished: re-enable the button and stop ticking
            this.activity.sendCodeText.setClickable(true);
            this.activity.sendCodeText.setText("重新发送");
            LoginActivity.setCountdown(this.activity, 60);
            Message msg = LoginActivity.getHandler(this.activity).obtainMessage();
            msg.arg1 = 3;
            LoginActivity.getHandler(this.activity).sendMessage(msg);
        } else {
            this.activity.sendCodeText.setText(LoginActivity.decrementCountdown(this.activity) + "s重新发送");
        }
        // The task reposts itself on every tick, including the last one. It stops only when it is
        // removed from the handler's callbacks, which LoginTimeoutHandler does for arg1 3.
        LoginActivity.getHandler(this.activity).postDelayed(this, 1000L);
    }
}
