/*
 * Stand-in for com.amap.api.services.help.Inputtips of the AMap search SDK. It suggests names
 * from the stand-ins' place list (com.amap.api.services.core.PlaceList) instead of the map
 * service, and answers on the main thread with code 0.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Up to 10 names of places that match the keyword: those in the city first, then those
     * elsewhere. An empty keyword is refused.
     */
    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.trim().length() == 0) {
            throw new AMapException("keyword is empty");
        }
        List<PlaceList.Place> inCity = new ArrayList<PlaceList.Place>();
        List<PlaceList.Place> elsewhere = new ArrayList<PlaceList.Place>();
        for (PlaceList.Place place : PlaceList.search(keyword, null)) {
            if (PlaceList.inCity(place, city)) {
                inCity.add(place);
            } else {
                elsewhere.add(place);
            }
        }
        inCity.addAll(elsewhere);
        final List<Tip> tips = new ArrayList<Tip>();
        for (int i = 0; i < inCity.size() && i < MAX_TIPS; i++) {
            tips.add(new Tip(inCity.get(i).name));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 0);
                }
            }
        });
    }
}
