/*
 * Countdown callback that acts only when getCurrentFragment returns null. It then refreshes the
 * map location and triggers the fragment's order vibration.
 */
package unnamed;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class SearchDismissCallback implements CountdownTimer.Callback {
    final VieForBusinessFragment fragment;
    public SearchDismissCallback(VieForBusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback() {
        if (VieForBusinessFragment.getCurrentFragment(fragment) == null) {
            fragment.refreshMapLocation();
            VieForBusinessFragment.vibrateForOrderFrom(fragment);
        }
    }
}
