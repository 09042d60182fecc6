package unnamed;

import android.content.Context;

/**
 * LocationHelper2 for a one-pass owner: the listener hears once the pass is over, whether a fix
 * with its address came or the pass timed out.
 */
public class LocationHelper extends LocationHelper2 {

    public LocationHelper(Context context) {
        super(context);
    }

    public void setListener(final LocationListener listener) {
        setCallback(new LocationCallback() {
            @Override
            public void onStateChanged(boolean started) {
            }

            @Override
            public void onLocationResult(boolean success) {
                listener.onLocationFinished();
            }
        });
    }
}
