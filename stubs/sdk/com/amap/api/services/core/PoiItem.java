/*
 * Stand-in for com.amap.api.services.core.PoiItem of the AMap search SDK. The name and the
 * members getLatLonPoint/getTitle/getSnippet must stay: map2d's PoiOverlay calls them.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** The place name; PoiOverlay shows it as the marker title. */
    public String getTitle() {
        return title;
    }

    /** The address; PoiOverlay shows it as the marker snippet. */
    public String getSnippet() {
        return snippet;
    }
}
