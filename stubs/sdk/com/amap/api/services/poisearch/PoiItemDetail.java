/*
 * Stand-in for com.amap.api.services.poisearch.PoiItemDetail of the AMap search SDK. The app
 * uses it only as the parameter type of OnPoiSearchListener.onPoiItemDetailSearched; nothing asks
 * for item details, so the PoiSearch stand-in never makes one.
 */
package com.amap.api.services.poisearch;

public final class PoiItemDetail {

    private PoiItemDetail() {
    }
}
