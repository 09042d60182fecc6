/*
 * Stand-in for com.amap.api.services.core.LatLonPoint of the AMap search SDK: a latitude/longitude
 * pair, as the app's map screens, LocationHelper2 and map2d's PoiOverlay use it.
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
