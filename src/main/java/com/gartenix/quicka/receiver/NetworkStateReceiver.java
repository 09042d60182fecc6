package com.gartenix.quicka.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hears the system's connectivity changes and passes them on to the app's screens as the
 * "com.gartenix.quicka.NetworkStateReceiver" broadcast; isConnected tells whether a network is up.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.gartenix.quicka.NetworkStateReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()));
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
