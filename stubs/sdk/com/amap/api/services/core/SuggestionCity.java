/*
 * Stand-in for com.amap.api.services.core.SuggestionCity of the AMap search SDK: a city that has
 * matches for a POI search that found none in the city asked for.
 */
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;
    private final String cityCode;
    private final String adCode;

    public SuggestionCity(String cityName, String cityCode, String adCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getCityName() {
        return cityName;
    }

    /** The phone area code, e.g. "010". */
    public String getCityCode() {
        return cityCode;
    }

    /** The administrative code, e.g. "110000". */
    public String getAdCode() {
        return adCode;
    }
}
