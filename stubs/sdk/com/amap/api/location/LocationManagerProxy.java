/*
 * Stand-in for com.amap.api.location.LocationManagerProxy of the AMap location SDK. It takes the
 * position from Android's LocationManager (in tests, Robolectric's shadow of it) and reports each
 * fix to the AMapLocationListener as an AMapLocation, on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

    /**
     * The SDK's own provider name: network positioning, for which this stand-in listens to both
     * Android's network and GPS providers.
     */
    private static final String LBS = "lbs";

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Request> requests = new HashMap<>();

    private LocationManagerProxy(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each call gives a new proxy, so destory() on one leaves the others' requests alone.
     */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * Replaces any earlier request of the listener. provider is "lbs" or an Android provider name.
     * If a provider already has a last known position, the freshest one is reported first; then
     * every fix Android delivers under minTime (ms) and minDistance (m) follows.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       AMapLocationListener listener) {
        if (listener == null || locationManager == null) {
            return;
        }
        removeUpdates(listener);
        final Request request = new Request(listener, provider != null ? provider : LBS);
        List<String> available = locationManager.getAllProviders();
        Location last = null;
        for (String p : androidProviders(request.provider)) {
            if (!available.contains(p)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(p, minTime, minDistance, request, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(p);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                // No location permission: this provider stays silent.
                e.printStackTrace();
            }
        }
        requests.put(listener, request);
        if (last != null) {
            final Location known = last;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.onLocationChanged(known);
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        Request request = requests.remove(listener);
        if (request != null) {
            request.active = false;
            locationManager.removeUpdates(request);
        }
    }

    /**
     * Ends every request made through this proxy.
     */
    public void destory() {
        for (AMapLocationListener listener : new ArrayList<>(requests.keySet())) {
            removeUpdates(listener);
        }
    }

    private static List<String> androidProviders(String provider) {
        List<String> providers = new ArrayList<>();
        if (LBS.equals(provider)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.GPS_PROVIDER);
        } else {
            providers.add(provider);
        }
        return providers;
    }

    /**
     * One listener's request: hands Android's callbacks, from every provider it listens to, to
     * the AMap listener until the request ends. A fix equal to the one just reported (same time
     * and position, as when two providers pass on the same fix) is reported once.
     */
    private static class Request implements LocationListener {
        final AMapLocationListener listener;
        final String provider;
        boolean active = true;
        private Location lastSent;

        Request(AMapLocationListener listener, String provider) {
            this.listener = listener;
            this.provider = provider;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!active || location == null) {
                return;
            }
            if (lastSent != null && lastSent.getTime() == location.getTime()
                    && lastSent.getLatitude() == location.getLatitude()
                    && lastSent.getLongitude() == location.getLongitude()) {
                return;
            }
            lastSent = location;
            listener.onLocationChanged(new AMapLocation(location, provider));
        }

        @Override
        public void onProviderEnabled(String name) {
            if (active) {
                listener.onProviderEnabled(name);
            }
        }

        @Override
        public void onProviderDisabled(String name) {
            if (active) {
                listener.onProviderDisabled(name);
            }
        }

        @Override
        public void onStatusChanged(String name, int status, Bundle extras) {
            if (active) {
                listener.onStatusChanged(name, status, extras);
            }
        }
    }
}
