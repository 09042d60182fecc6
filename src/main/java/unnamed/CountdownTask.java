/*
 * A timer tick for TimerService: while running it reports the remaining time, then stops itself
 * once the deadline has passed.
 */
package unnamed;

import com.gartenix.quicka.service.TimerService;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    final TimerService service;

    public CountdownTask(TimerService timerService) {
        super();
        this.service = timerService;
    }

    @Override
    public void run() {
        if (TimerService.isRunning(service)) {
            TimerService.notifyRemaining(service);
            // Checked after notifying, so the final tick still reports; e.g. a deadline 200 ms ago
            // gives -200 and ends the countdown.
            long interval = TimerService.getDeadline(service) - System.currentTimeMillis();
            if (interval <= 0) {
                TimerService.setRunning(service, false);
                this.cancel();
            }
        } else {
            TimerService.setRunning(service, false);
            this.cancel();
        }
    }
}
