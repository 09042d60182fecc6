package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts (push messages, timers, bill updates), sent and received through
 * the support library's LocalBroadcastManager of the application.
 */
public class BroadcastManagerWrapper {

	private final LocalBroadcastManager manager;

	private BroadcastManagerWrapper(Context context) {
		manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
	}

	public static BroadcastManagerWrapper getInstance(Context context) {
		return new BroadcastManagerWrapper(context);
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		manager.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}

	public boolean sendBroadcast(Intent intent) {
		return manager.sendBroadcast(intent);
	}
}
