/*
 * A repeating timer tick that broadcasts a fixed period action through the service's broadcaster
 * while ticking is on; otherwise it clears the flag and cancels itself.
 */
package unnamed;

import android.content.Intent;

import com.gartenix.quicka.service.TimerService;

import java.util.TimerTask;

public class PeriodTask extends TimerTask {
    final TimerService service;

    public PeriodTask(TimerService timerService) {
        super();
        this.service = timerService;
    }

    @Override
    public void run() {
        if (TimerService.isTicking(service)) {
            TimerService.getBroadcaster(service).sendBroadcast(new Intent("com.gartenix.quicka.ACTION_PERIOD"));
        } else {
            TimerService.setTicking(service, false);
            cancel();
        }
    }
}
