/*
 * Runs one location pass per service start: onCreate builds a fresh LocationHelper with this
 * service as its listener and takes a partial wake lock. The lock stays held until onDestroy. When
 * the helper reports completion through onLocationFinished, the service stops the helper, sends
 * the broadcast and calls stopSelf, and the system then calls onDestroy, which releases the lock.
 * The static running flag ties these steps together: false from onCreate until the pass finishes
 * or the service is destroyed.
 */
package com.gartenix.quicka.amap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import unnamed.LocationHelper;
import unnamed.LocationListener;

/**
 * Started, unbound service that runs one location pass, broadcasts "com.gartenix.quicka.location"
 * when it finishes, then stops itself.
 */
public class GPSService extends Service implements LocationListener {
	/**
	 * Starts true and is cleared in onCreate, so a true value means no location pass is currently
	 * active.
	 */
	public static boolean running = true;

	private LocationHelper locator;

	@Override
	public void onCreate() {
		super.onCreate();
		running = false;
		initLocator();
		acquireWakeLock();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseWakeLock();
		running = true;
	}

	/**
	 * Stops any helper left from an earlier run before replacing it; on first creation locator is
	 * still null, so only the new helper is built and wired to this listener.
	 */
	private void initLocator() {
		if (locator != null) {
			locator.stop();
		}
		locator = null;
		locator = new LocationHelper(this.getApplicationContext());
		locator.setListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private PowerManager.WakeLock wakeLock;

	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this
					.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onLocationFinished() {
		locator.stop();
		this.sendBroadcast(new Intent("com.gartenix.quicka.location"));
		this.stopSelf();
		running = true;
	}

}
