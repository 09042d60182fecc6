/*
 * Runnable that cancels the fragment's vibrator and then calls start on the fragment's shake
 * listener, in that order.
 */
package unnamed;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class CancelSearchTask implements Runnable {
    final VieForBusinessFragment fragment;
    public CancelSearchTask(VieForBusinessFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        VieForBusinessFragment.getVibrator(fragment).cancel();
        VieForBusinessFragment.getShakeListener(fragment).start();
    }
}
