/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeAddress of the AMap search SDK: the
 * address of the nearest place in the stand-ins' place list; every field is "" when no place is
 * near.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PlaceList;

public class RegeocodeAddress {
    private final PlaceList.Place place;

    RegeocodeAddress(PlaceList.Place place) {
        this.place = place;
    }

    /** Province, city, district, street and the place name in one string. */
    public String getFormatAddress() {
        return place == null ? "" : place.fullAddress();
    }

    public String getProvince() {
        return place == null ? "" : place.city.province;
    }

    /** The city name with its suffix, e.g. "北京市". */
    public String getCity() {
        return place == null ? "" : place.city.name;
    }

    /** The city's phone area code, e.g. "010". */
    public String getCityCode() {
        return place == null ? "" : place.city.cityCode;
    }

    public String getDistrict() {
        return place == null ? "" : place.district;
    }

    /** The district's administrative code, e.g. "110101". */
    public String getAdCode() {
        return place == null ? "" : place.adCode;
    }
}
