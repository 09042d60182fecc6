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
        // Ends when the count would reach 0, resetting it to 60 for the next send.
        if (this.activity.countdown - 1 == 0) {
            // Countdown finished: re-enable the button and stop ticking
            this.activity.sendCodeText.setClickable(true);
            this.activity.sendCodeText.setText("重新发送");
            this.activity.countdown = 60;
            Message msg = this.activity.handler.obtainMessage();
            msg.arg1 = 3;
            this.activity.handler.sendMessage(msg);
        } else {
            this.activity.sendCodeText.setText(this.activity.countdown-- + "s重新发送");
        }
        // Reposted even at the end; the arg1 3 message queued above then removes this pending
        // tick.
        this.activity.handler.postDelayed(this, 1000L);
    }
}
