/*
 * Countdown callback for VibrationHelper that starts the vibration only when the SalesmanActivity
 * it belongs to is on tab 2. The cast requires the helper's context to be a SalesmanActivity.
 */
package unnamed;

import com.gartenix.quicka.activity.hss.SalesmanActivity;

class VibrateOnStateListener implements CountdownTimer.Callback {
    final VibrationHelper owner;

    VibrateOnStateListener(VibrationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback() {
        if (((SalesmanActivity) owner.context).currentTab==2) {
            owner.startVibration();
        }
    }
}
