/*
 * Reads a parcelable array from a bundle as Bundle[]. When needed, it copies the array into a
 * typed one and stores that back under the same key. It returns null when the key is absent.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

class BundleUtil {
    public static Bundle[] getBundleArray(Bundle parent, String key) {
        Parcelable[] bundles = parent.getParcelableArray(key);
        if (bundles instanceof Bundle[]) {
            return (Bundle[]) bundles;
        } else if (bundles != null) {
            bundles = Arrays.copyOf(bundles, bundles.length, Bundle[].class);
            parent.putParcelableArray(key, bundles);
            return (Bundle[]) bundles;
        } else {
            return null;
        }
    }
}
