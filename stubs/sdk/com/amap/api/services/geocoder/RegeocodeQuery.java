/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeQuery of the AMap search SDK: the point to
 * reverse geocode. The search radius and the point's coordinate type are accepted but not used,
 * since the stand-in's address is that of the nearest known place.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
