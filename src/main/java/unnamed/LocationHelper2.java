/*
 * Requests periodic location fixes from the SDK's LocationManagerProxy and turns each fix into
 * shared state. Each constructor stores the provider, interval and distance, starts updates at
 * once, and queues a 12 s timeout that any fix cancels. For each fix, onLocationChanged records it
 * in locationInfo and, once startWithHandler has set callbackHandler, sends that handler message
 * 5. It also writes rounded coordinates to LocationStore and requests a reverse geocode whose
 * result goes to GeocodeListener. stop removes updates, destroys the proxy, clears the timeout and
 * marks the helper idle; LocationTimeoutHandler calls it when no fix arrives in time.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description：高德地图sdk定位帮助类
 */

public class LocationHelper2 implements AMapLocationListener {

    /**
     * The message code LocationTimeoutHandler checks before it stops the helper and reports
     * failure.
     */
    private static final int WHAT_TIMEOUT = 1;
    private static final long TIMEOUT_MS = 1000 * 12;

    private String serviceName;
    LocationCallback callback;
    Context context;

    private boolean running;
    private int sourceType;
    private String provider;
    private int mode;
    private LocationManagerProxy proxy;
    private double lastLatitude;
    private double lastLongitude;
    private int minTime;
    private int minDistance;
    private LocationInfo locationInfo;
    private Handler callbackHandler;
    private double latitude;
    private double longitude;
    private Timer timeoutTimer;
    private AMapLocation lastLocation;
    private NetworkType2 networkType;
    private GeocodeSearch geocodeSearch;
    /**
     * Field initializers run before any constructor body, so this Handler exists when
     * startLocating queues the timeout. Like any no-argument Handler, it needs the constructing
     * thread to have a Looper.
     */
    private Handler timeoutHandler = new LocationTimeoutHandler(this);

    public LocationHelper2(Context context, String provider, String serviceName) {
        this.serviceName = serviceName;
        this.context = context;
        this.provider = provider;
        mode = 2;
        // requestLocationUpdates receives these as the minimum time in ms (2000) and the minimum
        // distance in metres (10) between updates.
        minDistance = 10;
        minTime = 2000;
        startLocating();
    }

    public LocationHelper2(Context context, String provider, int minTime, int minDistance,
                           String serviceName) {

        this.serviceName = serviceName;
        this.context = context;
        this.provider = provider;
        mode = 2;
        this.minTime = minTime;
        this.minDistance = minDistance;
        startLocating();
    }

    public LocationHelper2(Context context, String provider) {
        this.context = context;
        this.provider = provider;
        mode = 1;
        minDistance = 10;
        minTime = 2000;
        startLocating();
    }

    /**
     * GpsServiceHandler uses this constructor. It sets no callbackHandler, so fixes produce no
     * message 5 until startWithHandler runs.
     */
    public LocationHelper2(Context context) {
        this.context = context;
        networkType = NetworkTypeDetector.getNetworkType(context);
        provider = networkTypeToString(networkType);
        mode = 0;
        minDistance = 10;
        minTime = 2000;
        startLocating();
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    private void startLocating() {

        // running is set before the request, so isRunning reports true from the start.
        this.running = true;
        proxy = LocationManagerProxy.getInstance(context);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔，并且在合适时间调用removeUpdates()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用destroy()方法
        proxy.requestLocationUpdates(provider, this.minTime, this.minDistance, this);
        // The first fix or stop cancels this message. If neither happens within 12 s,
        // LocationTimeoutHandler stops the helper and reports false.
        timeoutHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_MS);

    }


    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation != null) {
            System.out.println("a---------------------------'");
            // Every fix, first or later, clears the pending timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
            if (lastLocation == null) {
                lastLocation = aLocation;
                updateLocation(aLocation);
            } else {
                this.lastLocation = aLocation;
                updateLocation(aLocation);
            }
            // US symbols keep a dot as the decimal separator, so Double.valueOf can parse the
            // text. Rounding is to six places, half-even: 39.9087654321 becomes 39.908765.
            DecimalFormat df = new DecimalFormat("#.######", new DecimalFormatSymbols(Locale.US));
            LocationStore.latitude = Double.valueOf(df.format(aLocation.getLatitude()));
            LocationStore.longitude = Double.valueOf(df.format(aLocation.getLongitude()));
            // Created once on the first fix and reused; the listener receives every later
            // reverse-geocode result.
            if (geocodeSearch == null) {
                geocodeSearch = new GeocodeSearch(context);
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeListener(this));
            }
            requestAddress(new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()));
        }
    }

    public void requestAddress(LatLonPoint latLonPoint) {
        // Asynchronous: the address arrives through the listener set in onLocationChanged.
        // geocodeSearch stays null until the first fix, so callers need one to have arrived first.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 10, "autonavi"));
    }

    private String networkTypeToString(NetworkType2 networkType2) {
        switch (networkType2) {
            case TYPE_WIFI:
            case TYPE_NET_WORK_DISABLED:
            default:
                return "lbs";
        }

    }

    /**
     * Restarts updates and a fresh timeout, then sets the handler that updateLocation sends
     * message 5 to on each fix.
     */
    public void startWithHandler(Handler locationHandler) {
        startLocating();
        this.running = true;
        this.callbackHandler = locationHandler;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        // 移除定位请求
        if (proxy != null) {
            proxy.removeUpdates(this);
            // 销毁定位
            proxy.destory();
        }
        // After stop, proxy is null, so a repeated call only clears the timeout and the flag.
        proxy = null;
        timeoutHandler.removeCallbacksAndMessages(null);
        this.running = false;
    }

    public boolean hasLocationInfo() {
        return locationInfo != null;
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    private void updateLocation(AMapLocation aLocation) {

        latitude = aLocation.getLatitude();
        longitude = aLocation.getLongitude();

        // callbackHandler stays null until startWithHandler runs, so fixes from
        // constructor-started updates send no message.
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(5);
        }
        Bundle bundle = aLocation.getExtras();
        if (bundle != null) {
            // 城市编码
            String cityCode = bundle.getString("citycode");
            // 定位详细信息描述
            String desc = bundle.getString("desc");

        }
        // Created lazily on the first fix, so hasLocationInfo is false until then; later fixes
        // overwrite the same object.
        if (locationInfo == null) {
            locationInfo = new LocationInfo();
        }
        // setLocation takes longitude first.
        locationInfo.setLocation(longitude, latitude);
        locationInfo.setProvider(aLocation.getProvider());
        locationInfo.setTime(TextUtil.formatTime(aLocation.getTime()));
    }

    class LocationTimeoutTask extends TimerTask {
        private LocationTimeoutTask() {
        }

        @Override
        public void run() {
            // Stops the helper only if no fix was ever received.
            if (lastLocation == null) {
                stop();
            }
        }
    }

}
