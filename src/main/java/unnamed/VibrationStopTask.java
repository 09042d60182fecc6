/*
 * Delayed task posted by VibrationHelper.startVibration that cancels the vibration and restarts
 * the countdown, which closes one alert cycle.
 */
package unnamed;

class VibrationStopTask implements Runnable {
    final VibrationHelper owner;

    VibrationStopTask(VibrationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.vibrator.cancel();
        owner.countdown.start();
    }
}
