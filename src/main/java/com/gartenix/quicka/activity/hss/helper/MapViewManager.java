/*
 * Drives an AMap map screen: it shows the user's stored location, searches points of interest from
 * a text box, and marks nearby salesmen returned by the server. Location broadcasts feed
 * refreshLocation, and the map load event feeds moveCameraToLocation. Typing feeds input tips.
 * Submitting runs a POI search whose first hit, like the current location, becomes the center of a
 * PositionListRequest. The server reply comes back through resultHandler and is drawn by
 * addSalesmanMarkers. The search box, the suggestion list and keyword are shared with listener
 * helpers through the static accessors at the end, and the host pairs registerLocationReceiver
 * with unregisterLocationReceiver.
 */
package com.gartenix.quicka.activity.hss.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.gartenix.business.model.Address;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.Where;
import com.gartenix.business.packet.PositionListRequest;
import com.gartenix.business.packet.PositionListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Table;
import com.gartenix.quicka.R;
import com.gartenix.quicka.view.MapSearchEditText;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ApiClient;
import unnamed.InputTipsListener;
import unnamed.KeyboardHeightWatcher;
import unnamed.MapClearFocusTask;
import unnamed.MapClickListener;
import unnamed.MapEditorActionListener;
import unnamed.MapFocusCallback;
import unnamed.MapItemClickListener;
import unnamed.MapSearchCallback;
import unnamed.PacketCodec;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.TextUtil;
import unnamed.ToastUtil;

public class MapViewManager implements TextWatcher, AMap.OnMapLoadedListener, PoiSearch.OnPoiSearchListener {

    private View rootView;
    private AMap aMap;
    private Marker marker;
    /**
     * Last location read from AppConfig by refreshLocation; it stays null until that succeeds, and
     * moveCameraToLocation does nothing while it is null.
     */
    private LatLng currentLocation;
    private KeyboardHeightWatcher searchBar;
    private MapSearchEditText searchEditText;
    /**
     * Backing list of the search box adapter built in initViews.
     */
    private List<String> suggestions;
    private ApiClient requester;
    private Activity hostActivity;
    private LocationReceiver locationReceiver;
    private ProgressDialog progressDialog = null;// 搜索中。。。。。。
    /**
     * Query of the latest search; onPoiSearched ignores any result whose query differs from it, so
     * replies to an earlier search are dropped.
     */
    private PoiSearch.Query poiQuery;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch poiSearch;
    /**
     * Text of the latest submitted search, also shown in the progress dialog; setKeyword lets
     * helpers change it.
     */
    private String keyword = "";// 要输入的poi搜索关键字

    public MapViewManager(Activity hostActivity, ApiClient requester, View rootView, AMap aMap) {
        this.hostActivity = hostActivity;
        this.requester = requester;
        this.rootView = rootView;
        this.aMap = aMap;
        // Map load moves the camera to the current location, and map clicks go to
        // MapClickListener.
        this.aMap.setOnMapLoadedListener(this);
        this.aMap.setOnMapClickListener(new MapClickListener(this));
        initViews();
    }


    /**
     * Redraws the location and nearby salesmen when the location broadcast arrives; the action is
     * compared again before acting.
     */
    public class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.gartenix.quicka.location")) {
                refreshLocation();
            }
        }
    }

    /**
     * Registers the receiver and then refreshes at once, so a location already stored in AppConfig
     * is shown without waiting for the next broadcast.
     */
    public void registerLocationReceiver() {
        locationReceiver = new LocationReceiver();
        IntentFilter intentFilter = new IntentFilter("com.gartenix.quicka.location");
        currentActivity().registerReceiver(locationReceiver, intentFilter);
        refreshLocation();
    }

    public void unregisterLocationReceiver() {
        // The null check and the reset make a second call, or a call without registering first, do
        // nothing.
        if (locationReceiver != null) {
            currentActivity().unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
    }

    /**
     * Builds a position list query centered on the given point and sends it through requester,
     * with the reply going to resultHandler. Any exception while building or encoding is printed
     * and swallowed, so nothing is sent and no markers change.
     */
    public void requestNearbySalesmen(LatLng latLng) {
        try {
            PositionListRequest request = new PositionListRequest();
            ListRequestQuery query = request.getQuery();
            query.setAction(QueryAction.ONE);
            Table table = new Table();
            // Asks for at most 1000 rows.
            table.setLimit(1000);
            Where where = new Where();
            Address address = new Address();
            address.setLatitude(latLng.latitude);
            address.setLongitude(latLng.longitude);
            // Without a logged-in user, the city from AppConfig is also put on the address through
            // setCsm.
            if (AppConfig.currentUser == null) {
                address.setCsm(AppConfig.CURRENT_CITY);
            }
            where.setAddress(address);
            table.setWhere(where);
            query.setTable(table);
            String json = PacketCodec.encode(request);
            requester.send(json, resultHandler, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the search box: the adapter shows the shared suggestions list, typing triggers input
     * tips, and picking an item or the editor action goes to helpers. The posted MapClearFocusTask
     * runs after the current UI work, and KeyboardHeightWatcher on the root view reports to
     * MapFocusCallback.
     */
    private void initViews() {
        suggestions = new ArrayList<String>();
        ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<String>(hostActivity.getApplicationContext(),
                R.layout.adp_list_text_item, suggestions);
        searchEditText = (MapSearchEditText) rootView.findViewById(R.id.map_search);
        searchEditText.setAdapter(suggestionAdapter);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnItemClickListener(new MapItemClickListener(this));
        searchEditText.setOnEditorActionListener(new MapEditorActionListener(this));
        searchEditText.post(new MapClearFocusTask(this));
        searchBar = new KeyboardHeightWatcher(rootView);
        searchBar.addListener(new MapFocusCallback(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change, trimmed, starts a new input tips request limited to
        // AppConfig.CURRENT_CITY; results arrive in InputTipsListener, and a failed request is
        // only printed.
        String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(currentActivity(), new InputTipsListener(this));
        try {
            inputTips.requestInputtips(newText, AppConfig.CURRENT_CITY);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void onSearchSubmit() {
        // The box text becomes keyword before performPoiSearch reads it; an empty text only shows
        // a toast and no search runs.
        keyword = TextUtil.getText(searchEditText);
        if ("".equals(keyword)) {
            ToastUtil.showLongToast(hostActivity, "请输入搜索关键字");
        } else {
            performPoiSearch();
        }
    }

    /**
     * Starts an asynchronous POI search for keyword in the current city, asking for the first page
     * of 10 items, with this object as listener. poiQuery and poiSearch are replaced on each call.
     */
    protected void performPoiSearch() {
        showProgressDialog();// 显示进度框
        // A null or empty city is sent as an empty string.
        String city = !TextUtils.isEmpty(AppConfig.CURRENT_CITY) ? AppConfig.CURRENT_CITY : "";
        poiQuery = new PoiSearch.Query(keyword, "", city);
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查第一页
        poiSearch = new PoiSearch(hostActivity, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissProgressDialog();// 隐藏对话框
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // A result for an older query is ignored silently, without a toast.
                if (result.getQuery().equals(poiQuery)) {
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing the map also removes the location and salesman markers, so only
                        // the POI overlay and the new salesman markers remain.
                        aMap.clear();// 清理之前的图标
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                        // For example, a search for a shop name centers the salesman query on the
                        // first of up to 10 returned shops.
                        PoiItem poiItem = poiItems.get(0);
                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        requestNearbySalesmen(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showCityList(suggestionCities);
                    } else { // 0 条结果提示
                        ToastUtil.showLongToast(currentActivity(),
                                R.string.no_result);
                    }
                }
            } else {
                ToastUtil.showLongToast(currentActivity(),
                        R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.showLongToast(currentActivity(), R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showLongToast(currentActivity(), R.string.error_key);
        } else {
            ToastUtil.showLongToast(currentActivity(), "未知错误，请稍后重试!错误码为" + rCode);
        }

    }

    /**
     * Puts each suggested city's name, city code and ad code on its own line under a header and
     * shows them all in one long toast.
     */
    private void showCityList(List<SuggestionCity> suggestionCities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < suggestionCities.size(); i++)
            infomation += "城市名称:" + suggestionCities.get(i).getCityName()
                    + "城市区号:" + suggestionCities.get(i).getCityCode()
                    + "城市编码:" + suggestionCities.get(i).getAdCode() + "\n";
        ToastUtil.showLongToast(currentActivity(), infomation);

    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    private Activity currentActivity() {
        return hostActivity;
    }

    /**
     * Clears the map. Only when both AppConfig values are non-empty does it parse CURRENT_STREET
     * as latitude and CURRENT_DISTRICT as longitude, redraw the location marker and ask for nearby
     * salesmen. A value that is not a number makes Double.valueOf throw, which is not caught here.
     */
    public void refreshLocation() {
        if (aMap != null) {
            aMap.clear();
        }
        if (!TextUtils.isEmpty(AppConfig.CURRENT_STREET) && !TextUtils.isEmpty(AppConfig.CURRENT_DISTRICT)) {
            currentLocation = new LatLng(Double.valueOf(AppConfig.CURRENT_STREET), Double.valueOf(AppConfig.CURRENT_DISTRICT));
            updateLocationMarker(currentLocation);
            requestNearbySalesmen(currentLocation);
        }
    }

    /**
     * Keeps one location marker: the previous one is removed before the new one is added, centered
     * on the point by the 0.5 anchors.
     */
    private void updateLocationMarker(LatLng currentLocation) {
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location))
                .position(currentLocation));
    }

    /**
     * Decodes the server reply and adds one marker per salesman that has an address. A non-zero
     * status, an empty list or a decoding error adds nothing, and the error is only printed.
     * Earlier markers are not removed here.
     */
    private void addSalesmanMarkers(String rawResponse) {
        try {
            PositionListResponse response = PacketCodec.decode(rawResponse, PositionListResponse.class);
            if (response.getQuery().getStatus() == 0) {
                List<Salesman> salesmList = response.getQuery().getSalesmans();
                if (salesmList != null && salesmList.size() > 0) {
                    for (Salesman salesman : salesmList) {
                        Address address = salesman.getAddress();
                        if (address != null) {
                            addSalesmanMarker(new LatLng(address.getLatitude(), address.getLongitude()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addSalesmanMarker(LatLng latLng) {
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.nearly_order))
                .position(latLng));
    }

    /**
     * Animates to the current location at zoom 15; since onMapLoaded calls it, the camera moves on
     * load only if a location was already known then.
     */
    public void moveCameraToLocation() {
        if (currentLocation == null) {
            return;
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15.f));
    }

    @Override
    public void onMapLoaded() {
        moveCameraToLocation();
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One dialog is created lazily and reused; the user cannot cancel it, so it stays until
        // dismissProgressDialog runs from onPoiSearched.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在搜索:\n" + keyword);
        progressDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handler that requester.send gets in requestNearbySalesmen.
     */
    RequestCallback2 resultHandler = new MapSearchCallback(this, currentActivity());

    /**
     * Static accessors let the listener helpers read and change private state;
     * handleSalesmanResponse runs addSalesmanMarkers on a raw reply.
     */
    public static MapSearchEditText getSearchEditText(MapViewManager manager) { return manager.searchEditText; }
    public static Activity getActivity(MapViewManager manager) { return manager.hostActivity; }
    public static Activity getHostActivity(MapViewManager manager) { return manager.hostActivity; }
    public static List<String> getSuggestions(MapViewManager manager) { return manager.suggestions; }
    public static void setSuggestions(MapViewManager manager, List<String> suggestions) { manager.suggestions = suggestions; }
    public static void setKeyword(MapViewManager manager, String keyword) { manager.keyword = keyword; }
    public static void handleSalesmanResponse(MapViewManager manager, String response) { manager.addSalesmanMarkers(response); }

}
