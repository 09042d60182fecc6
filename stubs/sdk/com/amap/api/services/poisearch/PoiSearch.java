/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch of the AMap search SDK. It searches the
 * stand-ins' place list (com.amap.api.services.core.PlaceList) by keyword and city instead of the
 * map service, and answers on the main thread with code 0.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /**
     * The listener form the app's map screens implement.
     */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /**
     * A keyword search in one city ("" means the whole country), one page at a time; pages count
     * from 0.
     */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return same(queryString, q.queryString) && same(category, q.category) && same(city, q.city)
                    && pageSize == q.pageSize && pageNum == q.pageNum;
        }

        @Override
        public int hashCode() {
            int h = queryString == null ? 0 : queryString.hashCode();
            h = 31 * h + (category == null ? 0 : category.hashCode());
            h = 31 * h + (city == null ? 0 : city.hashCode());
            return 31 * (31 * h + pageSize) + pageNum;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the query's page of places now and reports it on the main thread later. A category,
     * when given, must be contained in the place's category. When the city has no match but other
     * cities do, the page is empty and those cities come back as suggestions.
     */
    public void searchPOIAsyn() {
        List<PlaceList.Place> matches = new ArrayList<PlaceList.Place>();
        for (PlaceList.Place place : PlaceList.search(query.queryString, query.city)) {
            if (query.category == null || place.category.contains(query.category)) {
                matches.add(place);
            }
        }
        List<PoiItem> pois = new ArrayList<PoiItem>();
        int size = query.pageSize > 0 ? query.pageSize : 20;
        int from = Math.max(query.pageNum, 0) * size;
        for (int i = from; i < matches.size() && i < from + size; i++) {
            PlaceList.Place place = matches.get(i);
            pois.add(new PoiItem(new LatLonPoint(place.latitude, place.longitude), place.name, place.address()));
        }
        List<SuggestionCity> cities = new ArrayList<SuggestionCity>();
        if (matches.isEmpty()) {
            for (PlaceList.City city : PlaceList.citiesWith(query.queryString)) {
                cities.add(new SuggestionCity(city.name, city.cityCode, city.adCode));
            }
        }
        final PoiResult result = new PoiResult(query, pois, cities);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }
}
