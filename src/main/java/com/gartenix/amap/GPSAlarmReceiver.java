/*
 * Broadcast receiver that scans the running services and starts GPSService only when no entry's
 * class name matches it, so each broadcast either leaves a running instance alone or launches one.
 */
package com.gartenix.amap;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class GPSAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean serviceRunning = false;
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		for(ActivityManager.RunningServiceInfo service:services){
			// The flag can only turn true, so a later non-matching entry never clears a match.
			serviceRunning = GPSService.class.getName().equals(service.service.getClassName()) ? true : serviceRunning;
		}
		if(!serviceRunning){
			context.startService(new Intent(context, GPSService.class));
		}
	}
}
