/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK: an Android Location
 * whose extras carry "citycode" (the city's phone area code) and "desc" (the address), taken from
 * the nearest place in the stand-ins' place list; both are left out when no place is near.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.services.core.PlaceList;

public class AMapLocation extends Location {

    /**
     * Copies the fix, reports it under the given provider name and adds the address extras.
     */
    public AMapLocation(Location location, String provider) {
        super(location);
        setProvider(provider);
        Bundle extras = location.getExtras() != null ? new Bundle(location.getExtras()) : new Bundle();
        PlaceList.Place place = PlaceList.nearest(location.getLatitude(), location.getLongitude(),
                PlaceList.ADDRESS_RANGE_METERS);
        if (place != null) {
            extras.putString("citycode", place.city.cityCode);
            extras.putString("desc", place.fullAddress());
        }
        setExtras(extras);
    }
}
