/*
 * Drives the buzzer module: on a reader-status notification it sends a SwipeSettings command
 * through the inherited execute call, with a wait long enough to cover every beep.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class BuzzerDevice extends BaseModule implements CardStatusListener {

    public BuzzerDevice(AbstractDeviceController controller) {
        super(controller);
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_BUZZER;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onReaderStatus(int swipeCount, int frequency,
            int singleDutyTime, int singleInterval) {
        // Waits one on-plus-off cycle per repetition plus three seconds of slack; for example, 3
        // repetitions of 1 s on and 1 s off give (1+1)*3+3 = 9 seconds.
        int timeouts = (singleDutyTime + singleInterval) * (swipeCount)
                + (2 + 1);
        execute(new SwipeSettings(swipeCount, frequency, singleDutyTime,
                singleInterval), timeouts, TimeUnit.SECONDS);

    }
}
