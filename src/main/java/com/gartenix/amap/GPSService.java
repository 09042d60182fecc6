package com.gartenix.amap;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import unnamed.GpsServiceHandler;
import unnamed.LocationCallback;
import unnamed.LocationHelper2;

/**
 * Tracking service. It holds a partial wake lock from creation until destruction, and it restarts
 * itself on destroy unless the last start command set canStop.
 */
public class GPSService extends Service implements LocationCallback {

    public static final int MESSAGE_REFRESH     = 5;

    private PowerManager.WakeLock wakeLock;

    private boolean                 canStop;
    private LocationHelper2         tracker;

    private boolean                 running             = true;
    private long                    lastUpdateTime;
    private Handler                 handler             = new GpsServiceHandler(this);

    public GPSService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        acquireWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseWakeLock();
        // A destroy that was not requested through the canStop extra sends a new start command, so
        // tracking resumes.
        if (!canStop) {
            Intent intent = new Intent(getApplicationContext(), GPSService.class);
            intent.putExtra("canStop", false);

            startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // a sticky restart delivers a null intent
        canStop = intent != null && intent.getBooleanExtra("canStop", false);

        // START_STICKY lets the system recreate the service after the process is killed. The stop
        // path returns NOT_STICKY, so the system does not recreate it.
        int result = Service.START_STICKY;
        if (!canStop) {
            startTracking();
        } else {
            if (tracker != null) {
                tracker.stop();
            }

            // Pending messages are cleared first, so only the delayed message 6 stays queued after
            // a stop request.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(6, 10);
            result = Service.START_NOT_STICKY;
        }
        return result;
    }

    private void startTracking() {
        // The old tracker is stopped before a new one is made, so repeated start commands never
        // leave two trackers reporting.
        if (tracker != null) {
            tracker.stop();
        }
        tracker = null;

        if (!canStop) {
            tracker = new LocationHelper2(getApplicationContext());
            tracker.setCallback(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    private void acquireWakeLock() {

        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                                                getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {

        // The isHeld check avoids release on a lock that is not held, which throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public static LocationHelper2 getTracker(GPSService service) {
        return service.tracker;
    }

    public static void setTracker(GPSService service, LocationHelper2 tracker) {
        service.tracker = tracker;
    }

    public static Handler getHandler(GPSService service) {
        return service.handler;
    }

    public static boolean isRunning(GPSService service) {
        return service.running;
    }

    public static long getLastUpdateTime(GPSService service) {
        return service.lastUpdateTime;
    }

    public static void setLastUpdateTime(GPSService service, long time) {
        service.lastUpdateTime = time;
    }

    @Override
    public void onStateChanged(boolean started) {
        handler.sendEmptyMessage(MESSAGE_REFRESH);
    }

}
