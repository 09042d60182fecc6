/*
 * Countdown-driven vibration alert. When the countdown fires and the tab check passes,
 * startVibration stops the countdown and plays the pattern once. After 1.5 s, VibrationStopTask
 * cancels the vibration and restarts the countdown. start and stop do nothing while countdown is
 * null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

public class VibrationHelper {
    Vibrator vibrator;
    CountdownTimer countdown;
    Context context;

    private void initVibration() {
        vibrator= (Vibrator) context.getSystemService(
                Context.VIBRATOR_SERVICE);
        countdown=new CountdownTimer(context);
        countdown.setCallback(new VibrateOnStateListener(this));
    }

    final void startVibration() {
        countdown.stop();
        // Per Vibrator's pattern form, the values are delay 500 ms, on 200, off 500, on 200, and
        // -1 means no repeat. The pattern lasts 1.4 s, just under the 1.5 s stop delay.
        vibrator.vibrate(new long[]{500,200,500,200}, -1);
        // A Handler created this way binds to the calling thread's Looper, so startVibration must
        // run on a thread that has one.
        final Handler handler=new Handler();
        handler.postDelayed(new VibrationStopTask(this), 1500);
    }

    public void start() {
        if (countdown!=null) {
            countdown.start();
        }
    }

    public void stop() {
        if (countdown!=null) {
            countdown.stop();
        }
    }
}
