/*
 * Classifies the device's active network as Wi-Fi, mobile or disabled, from ConnectivityManager's
 * active NetworkInfo.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeDetector {

    public static NetworkType2 getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No service, no active network, or a network that is not connected all count as disabled.
        if (info == null || !info.isConnected()) {
            return NetworkType2.TYPE_NET_WORK_DISABLED;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType2.TYPE_WIFI : NetworkType2.TYPE_MOBILE;
    }
}
