/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK, reverse
 * geocoding only. It answers from the stand-ins' place list (com.amap.api.services.core.PlaceList):
 * the address is that of the nearest place, and on the main thread with code 0.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address of the place nearest to the query's point. The query's radius and coordinate
     * type are not used: a point more than PlaceList.ADDRESS_RANGE_METERS from every place gets
     * an address with every field empty, still with code 0.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        PlaceList.Place place = PlaceList.nearest(query.getPoint().getLatitude(),
                query.getPoint().getLongitude(), PlaceList.ADDRESS_RANGE_METERS);
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(place));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }
}
