/*
 * Runs a salesman's map screen for finding and claiming nearby customer applications. Location
 * fixes, either the first one read at startup or later broadcasts that moved at least 100 m, place
 * the location marker and report the position. The startup path also asks for nearby applications,
 * and POI searches do the same at the first search result. Those replies fill the parallel
 * applyItems and markers lists. The salesman then picks one, pays first if the balance is too low,
 * and claims it, which puts the screen into a receiving state tracked by currentApplyId and
 * receivingOrder. Server status codes and push broadcasts, routed through a handler, either
 * advance that state or reset it and reload the lists. Input tips, keyword POI search, a delayed
 * version check and an update download sit alongside this flow.
 */
package com.gartenix.quicka.fragment.hss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.gartenix.business.model.Address;
import com.gartenix.business.model.Apply;
import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Item;
import com.gartenix.business.model.Region;
import com.gartenix.business.model.Where;
import com.gartenix.business.packet.ApplyDetailsRequest;
import com.gartenix.business.packet.ApplyListRequest;
import com.gartenix.business.packet.ApplyListResponse;
import com.gartenix.business.packet.ApplyUpdateRequest;
import com.gartenix.business.packet.OrderSubmitRequest;
import com.gartenix.business.packet.PositionUpdateRequest;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Table;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.PayActivity;
import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.fragment.hss.helper.SalesmanInfoControl;
import com.gartenix.quicka.view.MapSearchEditText;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import unnamed.QueryAction;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ApplyDetailsCallback3;
import unnamed.ApplyListCallback2;
import unnamed.ApplyUpdateCallback3;
import unnamed.ApkDownloadCallback3;
import unnamed.QuickaDatabase;
import unnamed.LoadingBaseActivity;
import unnamed.BaseDialog;
import unnamed.BaseLoadingFragment;
import unnamed.BaseRequestCallback;
import unnamed.BroadcastManagerWrapper;
import unnamed.BusinessListFragment;
import unnamed.CancelRefreshListener;
import unnamed.CancelSearchTask;
import unnamed.ClearFocusTask;
import unnamed.ClientListHeader;
import unnamed.ClockSubmitCallback;
import unnamed.CountdownTimer;
import unnamed.DatabaseHelper;
import unnamed.DbSelector;
import unnamed.EditorActionListener;
import unnamed.FileDownloader;
import unnamed.FocusCallback;
import unnamed.HttpRequest2;
import unnamed.InputTipsListener2;
import unnamed.ItemClickListener2;
import unnamed.JsonUtil;
import unnamed.KeyboardHeightWatcher;
import unnamed.LogUtil2;
import unnamed.MapClickListener2;
import unnamed.PopupDismissListener2;
import unnamed.ProfileInfo;
import unnamed.RequestCallback2;
import unnamed.SearchDismissCallback;
import unnamed.ShareCancelListener;
import unnamed.ShareSinaListener;
import unnamed.ShareWeixinCircleListener;
import unnamed.ShareWeixinListener;
import unnamed.TextDialog;
import unnamed.TextUtil;
import unnamed.ToastUtil;
import unnamed.UserDetailsCallback2;
import unnamed.CardShareController;
import unnamed.VersionCheckCallback2;
import unnamed.ViewInjector;

/**
 * Acts as its own text watcher, info-window adapter, map-loaded and marker-click listener and POI
 * search listener, so all map and search callbacks land in this class and share its fields.
 */
public class VieForBusinessFragment extends BaseLoadingFragment
        implements TextWatcher, AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener {
    /**
     * Public keys and request codes; REGISTERED_KEY matches the literal "registered" extra read in
     * showRegisterPromptIfNeeded, and REQUEST_PAY is the request code checked in onActivityResult
     * after PayActivity returns.
     */
    public final static String APPLY_ID_KEY = "apply_id";
    public final static String APPLY_SALESMAN_KEY = "apply_salesman";
    public final static String REGISTERED_KEY = "registered";
    public final static int REQUEST_REFRESH = 0x101;
    public final static int REQUEST_PAY = 0x6e;
    private final int initialMode = 1;
    /**
     * Both are built in initViews and used by nearly every order-state method, so initViews must
     * run before any of those are reached.
     */
    public ClientListHeader orderPanel;
    public SalesmanInfoControl infoControl;
    /**
     * Child fragment listing the applications; updateOrderView calls updateList on it, so it has
     * to exist before any state change reaches that method.
     */
    public BusinessListFragment applyListFragment;
    /**
     * Each is set to true when its request is sent; updateRequested blocks further update requests
     * and order clicks while it stays true.
     */
    public boolean detailsRequested, updateRequested;
    /**
     * Shared click listener; bindApplyItem retargets it to whichever application row is being
     * shown.
     */
    public OrderClickListener clickListener = new OrderClickListener();
    private View rootView;
    private FragmentManager childFragmentManager;
    /**
     * Filled from the local database in onCreateView and handed to the control panel in initViews.
     */
    private List<Bank> banks = new ArrayList<>();
    /**
     * Non-null only while the application list fragment is shown; requestNearbyApplies skips the
     * loading indicator when it is set.
     */
    private Fragment currentFragment;
    private CardShareController roleHelper;

    /**
     * receivingOrder is true between selectApplyItem and resetOrderState; waitingForApplies tells
     * the next list reply to show the "no nearby customers" toast if it finds no items.
     */
    private boolean receivingOrder, waitingForApplies;
    private boolean orderSubmitted;  // 是否本地提交抢单请求

    private XGBroadcastReceiver xgReceiver;
    private BroadcastManagerWrapper broadcastManager;

    private FileDownloader fileDownloader;
    private KeyboardHeightWatcher slidingPanel;

    /**
     * shaking feature
     */
    private Vibrator vibrator;
    /**
     * Started in onResume and stopped in onPause and when an order triggers vibration, so it only
     * runs while the screen is in front.
     */
    private CountdownTimer shakeListener;

    /**
     * map fragment
     */
    private AMap aMap;
    /**
     * Parallel to markers but not index-aligned: an application without an address gets an item
     * but no marker, so lookups match the apply id, not the position.
     */
    private List<ProfileInfo> applyItems = new ArrayList<>();
    private LatLng currentLocation;
    /**
     * Zero means no application is currently selected; requestApplyDetails and updateApplyAction
     * both do nothing while it is zero.
     */
    private long currentApplyId;
    /**
     * Amount computed by OrderClickListener and compared with the salesman's balance; payApplyId
     * keeps the chosen id across the trip to PayActivity.
     */
    private int payMoney;
    private long payApplyId;

    /**
     * Created in registerReceivers and set back to null on unregister, so a second unregister call
     * does nothing.
     */
    private LocationReceiver locationReceiver;

    /**
     * The single location marker; moveMarkerTo removes the old one before adding a new one so only
     * one is on the map.
     */
    private Marker locationMarker;
    private MapSearchEditText searchEdit;
    private PoiResult poiResult; // poi返回的结果
    /**
     * Kept so onPoiSearched can ignore a reply whose query is not the one most recently sent.
     */
    private PoiSearch.Query poiQuery; // Poi查询条件类
    private PoiSearch poiSearch;
    private String keyword = "";
    private ProgressDialog progressDialog = null;// 搜索时进度条
    /**
     * One marker per application with an address, titled with the apply id in decimal;
     * removeApplyItem and onMarkerClick find markers by parsing or comparing that title.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * 输入提示需要的数据
     */
    private List<String> tipList;

    /**
     * 第一次定位，请求附近订单
     */
    private boolean firstLoad = true;

    /**
     * API resources
     */
    private RequestCallback2 submitCallback = new ClockSubmitCallback(this, this.getActivity());

    /**
     * Callbacks built once per fragment and reused for every request of their kind; each receives
     * this fragment so the reply can reach its methods.
     */
    private RequestCallback2 detailsCallback = new ApplyDetailsCallback3(this, this.getActivity());

    /**
     * Used by updateApplyAction; the action's code is sent along as the request's extra int so the
     * reply can tell which action it answers.
     */
    private RequestCallback2 updateCallback = new ApplyUpdateCallback3(this, this.getActivity());

    /**
     * Broadcasting
     */
    private FragmentHandler handler = new FragmentHandler(this);

    /**
     * Static accessors that read or write private fields, or call private methods, of a given
     * fragment; they let code outside this class reach that state.
     */
    public static long setCurrentApplyId(VieForBusinessFragment vieForBusinessFragment, long l) {
        vieForBusinessFragment.currentApplyId = l;
        return l;
    }

    public static Fragment getCurrentFragment(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.currentFragment;
    }

    public static String setKeyword(VieForBusinessFragment vieForBusinessFragment, String s) {
        vieForBusinessFragment.keyword = s;
        return s;
    }

    public static List setTipList(VieForBusinessFragment vieForBusinessFragment, List list) {
        vieForBusinessFragment.tipList = list;
        return list;
    }

    /**
     * Entry point for list replies; the int is the QueryAction code sent with the request, which
     * parseApplyList uses to choose between its own-list and nearby-list branches.
     */
    public static void parseApplyListFrom(VieForBusinessFragment vieForBusinessFragment, String s, int i) {
        vieForBusinessFragment.parseApplyList(s, i);
    }

    public static boolean setOrderSubmitted(VieForBusinessFragment vieForBusinessFragment, boolean z) {
        vieForBusinessFragment.orderSubmitted = z;
        return z;
    }

    public static void vibrateForOrderFrom(VieForBusinessFragment vieForBusinessFragment) {
        vieForBusinessFragment.vibrateForOrder();
    }

    public static void downloadUpdateFrom(VieForBusinessFragment vieForBusinessFragment, String s) {
        vieForBusinessFragment.downloadUpdate(s);
    }

    public static boolean setWaitingForApplies(VieForBusinessFragment vieForBusinessFragment, boolean z) {
        vieForBusinessFragment.waitingForApplies = z;
        return z;
    }

    public static Vibrator getVibrator(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.vibrator;
    }

    public static CountdownTimer getShakeListener(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.shakeListener;
    }

    public static CardShareController getRoleHelper(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.roleHelper;
    }

    public static boolean isWaitingForApplies(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.waitingForApplies;
    }

    public static List getApplyItems(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.applyItems;
    }

    public static int getPayMoney(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.payMoney;
    }

    public static long getCurrentApplyId(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.currentApplyId;
    }

    public static List getTipList(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.tipList;
    }

    public static MapSearchEditText getSearchEdit(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.searchEdit;
    }

    public static String getAppVersion(VieForBusinessFragment vieForBusinessFragment) {
        return vieForBusinessFragment.getVersionName();
    }

    /**
     * 创建 Fragment 界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, binds annotated views, then loads banks before initViews because
        // the control panel is given the bank list during setup.
        View view = inflater.inflate(R.layout.fragment_business, container, false);
        ViewInjector.inject(this, view);
        this.rootView = view;

        /**
         * 读取所有银行
         */
        banks = QuickaDatabase.getInstance(getActivity()).queryAllBanks();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        /**
         * 个人信息控件
         */
        infoControl = new SalesmanInfoControl(this, view.findViewById(R.id.info_control));
        // Setup order matters: the info control and order panel are built first because later
        // steps and lifecycle callbacks use them, and initFragments runs before the map so
        // applyListFragment exists before any reply can reach updateOrderView.
        infoControl.controlPanel.setBanks(banks);
        infoControl.controlPanel.showButtons();

        orderPanel = new ClientListHeader(view.findViewById(R.id.profile_panel), this);

        this.roleHelper = CardShareController.create((LoadingBaseActivity) getActivity(), CardShareController.ShareAccountType.SALESMAN);
        initFragments();
        registerReceivers();
        initSearchView(view);
        initShake();
        initMap();

        // The prompt, the downloader and the version check come last; the check waits five seconds
        // in the background, so fileDownloader is assigned long before it is used.
        showRegisterPromptIfNeeded();
        fileDownloader = new FileDownloader();
        new VersionCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Avatar and profile refresh only when a salesman is logged in, since both read that
        // salesman's data.
        if (AppConfig.currentSalesman != null) {
            orderPanel.loadAvatar();
            infoControl.controlPanel.updateProfile();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Panel visibility is recomputed only when the application list is not on screen, either
        // never added or hidden.
        if (applyListFragment == null || applyListFragment.isHidden() || !applyListFragment.isAdded()) {
            infoControl.controlPanel.updateVisibility();
        }
        if (shakeListener != null) {
            shakeListener.start();
        }
        infoControl.controlPanel.updateExp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers: the location receiver from the activity it was registered
        // with, and the push receiver from the broadcast manager wrapper.
        unregisterLocationReceiver();

        broadcastManager.unregisterReceiver(xgReceiver);

        infoControl.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (shakeListener != null) {
            shakeListener.stop();
        }
    }


    private void initShake() {
        // Gets the system vibrator and builds the timer whose callback, SearchDismissCallback,
        // handles the shake event; onResume starts it and onPause stops it.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        shakeListener = new CountdownTimer(getActivity());
        shakeListener.setCallback(new SearchDismissCallback(this));
    }

    private void vibrateForOrder() {
        // The timer stops before vibrating so a second shake cannot fire during the pattern; the
        // pattern is off 500, on 200, off 500, on 200 ms with no repeat (1400 ms total), and the
        // follow-up task runs at 1500 ms, just after it ends.
        shakeListener.stop();
        vibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
        new Handler().postDelayed(new CancelSearchTask(this), 1500);
    }

    private void reloadApplyList() {
        // Loads the salesman's own list only when someone is logged in; called once after the
        // first nearby reply.
        if (AppConfig.currentSalesman != null) {
            loadApplyList();
        }
    }

    public synchronized void selectApplyItem(long l, String s) {
        // Turns notifications off on every item and sets the remember flag only on the item whose
        // stored id equals l, so the chosen application is the only one marked.
        for (int i = 0; i < this.applyItems.size(); ++i) {
            ProfileInfo profileInfo = this.applyItems.get(i);
            profileInfo.setNotifyEnabled(false);
            if (l != profileInfo.getUpdateTime()) continue;
            profileInfo.setRemember(true);
        }
        // Enters the receiving state; updateOrderView(false, false) updates the selection and list
        // without asking the list to reload, and the expiry string goes to the info control's
        // countdown.
        this.receivingOrder = true;
        this.updateOrderView(false, false);

        // 开启倒计时
        this.infoControl.sendMessage(s);
    }

    public synchronized void onOrderCompleted() {
        // 抢单成功
        this.infoControl.pauseTimer();

        // Experience is added only if a claim was actually in progress; for example exp 40 becomes
        // 50, and the panel is refreshed to show it.
        if (AppConfig.currentSalesman != null && this.receivingOrder) {
            AppConfig.currentSalesman.setExp(10 + AppConfig.currentSalesman.getExp());
            this.infoControl.controlPanel.updateExp();
        }

        // Leaves the receiving state and reloads the list, the same way as a timeout or a
        // cancellation.
        this.resetOrderState(true);
    }

    /**
     * 处理倒计时结束，关闭抢单显示
     *
     */
    public synchronized void onOrderTimeout() {
        // Drops the timed-out application from both lists before the reset, so the reloaded view
        // no longer shows it.
        ToastUtil.showLongToast(getActivity(), "您抢的订单，已超时");
        this.removeApplyItem(this.currentApplyId);
        this.resetOrderState(true);
    }

    public synchronized void resetOrderState(boolean reloadApply) {
        // Reverses selectApplyItem: stops the countdown, clears the selected id, and clears the
        // remember flag and turns notifications back on for every item.
        this.infoControl.pauseTimer();
        this.currentApplyId = 0;
        // The loop is wrapped so that an exception while resetting items does not stop the refresh
        // and view update below.
        try {
            for (int i = 0; i < this.applyItems.size(); ++i) {
                ProfileInfo profileInfo = this.applyItems.get(i);
                profileInfo.setRemember(false);
                profileInfo.setNotifyEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.infoControl.refresh();
        // receivingOrder is cleared before updateOrderView so any code running during that update
        // sees the idle state.
        this.receivingOrder = false;
        this.updateOrderView(true, reloadApply);
    }

    public synchronized void updateOrderView(boolean b, boolean reloadApply) {
        // 更新地图
        this.infoControl.updateSelection(b);
        // 刷新客户列表
        this.applyListFragment.updateList(reloadApply);
    }

    public void showRegisterPromptIfNeeded() {
        if (AppConfig.currentSalesman != null) {
            // Shows the notice dialog only for a logged-in salesman whose launching intent lacks a
            // true "registered" extra; a missing extra counts as false.
            if (!this.getActivity().getIntent().getBooleanExtra("registered", false)) {
                new NoticeDialog(this.getActivity()).show();
            }
        }
    }

    public void showOrderDialog() {
        new ChoiceDialog(this.getActivity()).show();
    }

    private void initFragments() {
        this.childFragmentManager = this.getChildFragmentManager();
        // Only creates the list fragment; it is added to header_frame later, the first time
        // showOrderFragment runs.
        this.applyListFragment = new BusinessListFragment();
    }

    public void selectItem(int index) {
        // Selects the item at this index in applyItems and opens the detail panel for it.
        this.infoControl.selectItem(index);
        // 显示详细信息
        this.infoControl.showPanel(true);
    }

    public void showOrderFragment() {
        // Hides the info control and the activity's circle menu, then adds the list fragment on
        // first use or shows it if already added; currentFragment marks it as on screen.
        this.infoControl.hide();
        ((SalesmanActivity) this.getActivity()).circleMenu.setVisibility(View.GONE);
        final FragmentTransaction fragmentTransaction = this.childFragmentManager.beginTransaction();
        if (this.applyListFragment.isAdded()) {
            fragmentTransaction.show(applyListFragment);
        } else {
            fragmentTransaction.add(R.id.header_frame, applyListFragment);
        }
        this.currentFragment = applyListFragment;
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    public void hideOrderFragment() {
        // Hides the list only if it was ever added, clears currentFragment so nearby requests show
        // loading again, and restores the info control and circle menu.
        final FragmentTransaction fragmentTransaction = this.childFragmentManager.beginTransaction();
        if (this.applyListFragment.isAdded()) {
            fragmentTransaction.hide(this.applyListFragment);
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.commit();
        this.currentFragment = null;
        this.infoControl.show2();
        ((SalesmanActivity) this.getActivity()).circleMenu.setVisibility(View.VISIBLE);
    }

    public void clearSearchFocus() {
        this.searchEdit.clearFocus();
    }

    public void showPopup() {
        // Builds a full-screen, focusable popup from pop_apply; the transparent background
        // drawable is set before showing, and the transmit button's listener gets the window so it
        // can dismiss it.
        View popView = this.getActivity().getLayoutInflater().inflate(R.layout.pop_apply, null);

        Button transmitButton = (Button) popView.findViewById(R.id.buttonTransmit);

        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        transmitButton.setOnClickListener(new PopupDismissListener2(this, popupWindow));

        // showAtLocation(View parent, int gravity, int x,int y)
        // parent任何一个ParentView，用它的windowToken去开启该PopupWindow
        popupWindow.showAtLocation(this.rootView, Gravity.CENTER, 0, 0);
    }

    public List<ProfileInfo> getApplyItemList() {
        return this.applyItems;
    }

    public boolean isReceivingOrder() {
        return this.receivingOrder;
    }

    public void setReceivingOrder(boolean receivingOrder) {
        this.receivingOrder = receivingOrder;
    }

    /**
     * Reports the current coordinates to the server for a logged-in salesman; currentLocation must
     * already be set, which moveMarkerTo's callers ensure by passing or storing it first.
     */
    private void sendPositionUpdate() {
        if (AppConfig.currentSalesman != null) {
            PositionUpdateRequest request = new PositionUpdateRequest();
            Address address = new Address();
            address.setLongitude(currentLocation.longitude);
            address.setLatitude(currentLocation.latitude);
            request.getQuery().setAddress(address);
            try {
                String json = JsonUtil.toJson(request);
                apiClient.send(json, new BaseRequestCallback(this, this.getActivity()), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void submitOrder() {
        // orderSubmitted keeps this to one request; the flag is set only after send returns, so a
        // serialization failure leaves it false and allows a retry.
        if (!this.orderSubmitted) {
            OrderSubmitRequest request = new OrderSubmitRequest();
            request.getQuery().setAction(QueryAction.TWO);
            try {
                String json = JsonUtil.toJson(request);
                apiClient.send(json, submitCallback, 0);
                this.orderSubmitted = true;
                // 显示取消抢单对话框
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求客户详细内容
     */
    public void requestApplyDetails() {
        // Requests details only for a selected application; the flag and loading indicator are set
        // after a successful send.
        if (this.currentApplyId != 0) {
            ApplyDetailsRequest request = new ApplyDetailsRequest();
            request.getQuery().setId(this.currentApplyId);
            try {
                String json = JsonUtil.toJson(request);
                apiClient.send(json, detailsCallback, 0);
                this.detailsRequested = true;
                // 显示取消抢单对话框
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据后台返回的订单的状态，进行相应的操作
     */
    public synchronized void onApplyStatusChanged(Apply apply) {
        // Dispatches on the server's status code: 1 resets without reload; 2 upserts the item,
        // selects it and starts its countdown; 3 runs the timeout path; 4 removes it and shows the
        // share dialog; 5 shows the cancelled dialog and removes it; any other code does nothing.
        switch (apply.getStatus()) {
            case 1:
                this.resetOrderState(false);
                break;

            case 2:
                this.updateCurrentApplyItem(apply);
                // The id must be stored before selectApplyItem, because later update and details
                // requests read currentApplyId.
                this.currentApplyId = apply.getId();
                this.selectApplyItem(apply.getId(), apply.getExpire());
                break;

            case 3:
                this.onOrderTimeout();
                break;
            case 4:
                this.removeApplyItem(apply.getId());
                this.showOrderDialog();

                this.resetOrderState(true);
                break;
            case 5:
                this.showCancelledDialog();
                this.removeApplyItem(apply.getId());

                this.resetOrderState(true);
                break;
        }
    }


    public void updateApplyAction(QueryAction action) {
        // Three guards: no update already in flight, an application selected, and FIVE only while
        // receiving; for example action FIVE with receivingOrder false sends nothing.
        if (!updateRequested) {
            if (this.currentApplyId != 0) {
                if (receivingOrder || !action.equals(QueryAction.FIVE)) {
                    ApplyUpdateRequest request = new ApplyUpdateRequest();
                    request.getQuery().setId(this.currentApplyId);
                    request.getQuery().setAction(action);
                    try {
                        String json = JsonUtil.toJson(request);
                        // The action's code travels with the request so the shared updateCallback
                        // can tell which action the reply answers.
                        apiClient.send(json, updateCallback, QueryAction.codeOf(action));
                        this.updateRequested = true;
                        // 显示取消抢单对话框
                        showLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void requestUserDetails(int offset) {
        // Loading is shown before the send and hidden here only if building the JSON or sending
        // throws; the offset is passed on as the request's extra int.
        showLoading();
        try {
            String json = JsonUtil.toJson(new UserDetailsRequest());
            apiClient.send(json, new UserDetailsCallback2(this, this.getActivity()), offset);
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    public ProfileInfo findApplyItem(long id) {
        // Matches on getUpdateTime, which holds the apply id (fillApplyItem stores it there);
        // returns null when no item has that id.
        for (ProfileInfo applyInfo : applyItems) {
            if (applyInfo.getUpdateTime() == id) {
                return applyInfo;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = this.getActivity();
        // After a successful payment the stored payApplyId becomes the selected application and
        // the claim is sent with action ONE, continuing the click that needed a top-up.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY:
                    this.currentApplyId = this.payApplyId;

                    LogUtil2.debug(this.getClass().getName(), "REQUEST_PAY_BUSINESS");

                    if (AppConfig.currentSalesman != null) {
                        infoControl.controlPanel.updateProfile();

                        // 调用抢
                        this.updateApplyAction(QueryAction.ONE);
                    }
                    break;
            }
        }
        // Every result, whatever its code, is also passed to the share controller so its own share
        // flows can finish.
        roleHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void showCancelledDialog() {
        TextDialog dialog = new TextDialog(this.getActivity());
        dialog.setMessage("您抢的单已被取消，\n通过摇一摇可以寻找新的客户。");
        dialog.show();
    }

    public void handleApplyMessage(int offset, int id) {
        // Push types from XGBroadcastReceiver: 0x02 removes a cancelled application and resets;
        // 0x03 removes it, shows the share dialog and completes the order; 0x08 reloads the
        // salesman's profile; other types are ignored.
        switch (offset) {
            // 刷新订单，并更新抢单信息
            case 0x02:
                this.showCancelledDialog();
                this.removeApplyItem(id);
                this.resetOrderState(true);
                break;

            case 0x03:
                this.removeApplyItem(id);
                this.showOrderDialog();

                // onOrderCompleted runs after the removal, so the experience bonus is applied and
                // the reset reloads a list without that application.
                this.onOrderCompleted();
                break;

            case 0x08:
                // 刷新用户的资料
                if (AppConfig.currentSalesman != null) {
                    this.requestUserDetails(REQUEST_REFRESH);
                }
                break;
        }
    }

    public void removeApplyItem(long l) {
        // Finds the marker whose title parses to l, removes it from the map and the list, and
        // stops at the first match; a title that does not parse is logged and skipped.
        for (int i = 0; i < markers.size(); ++i) {
            try {
                String id = markers.get(i).getTitle();
                if (l == Long.parseLong(id)) {
                    markers.get(i).remove();
                    markers.remove(i);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Then removes the first item with that id from applyItems; an id with no item or
            // marker leaves both lists unchanged.
            for (int i = 0; i < applyItems.size(); ++i) {
                ProfileInfo profileInfo = applyItems.get(i);
                if (profileInfo.getUpdateTime() == l) {
                    applyItems.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置地图定位
     */

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        // 地址变化广播
        locationReceiver = new LocationReceiver();
        // The location broadcast is registered on the activity, while the push broadcast goes
        // through BroadcastManagerWrapper; onDestroy must unregister each through the same path.
        IntentFilter intentFilter = new IntentFilter("com.gartenix.quicka.location");
        this.getActivity().registerReceiver(locationReceiver, intentFilter);

        this.broadcastManager = BroadcastManagerWrapper.getInstance(this.getActivity());

        // 信鸽推送接收广播
        xgReceiver = new XGBroadcastReceiver();
        IntentFilter filter = new IntentFilter("com.gartenix.quicka.ACTION_XGPUSH");
        broadcastManager.registerReceiver(xgReceiver, filter);
    }


    private void unregisterLocationReceiver() {
        if (locationReceiver != null) {
            getActivity().unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
    }

    /**
     * 初始化view
     */
    private void initSearchView(View view) {
        // Builds the autocomplete adapter over tipList, so input-tip results must be placed into
        // that same list for the dropdown to show them.
        if (markers == null) {
            markers = new ArrayList<Marker>();
        }
        tipList = new ArrayList<String>();
        searchEdit = (MapSearchEditText) view.findViewById(R.id.seachKey);
        searchEdit.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.autocomplete_list_item, tipList));
        searchEdit.addTextChangedListener(this);

        searchEdit.setOnItemClickListener(new ItemClickListener2(this));
        searchEdit.setOnEditorActionListener(new EditorActionListener(this));
        // Focus is cleared on a posted task, after layout, so the field does not take focus and
        // open the keyboard on start.
        searchEdit.post(new ClearFocusTask(this));

        // 监听键盘弹出与收起
        slidingPanel = new KeyboardHeightWatcher(view);
        // Keyboard show and hide events from the height watcher go to FocusCallback.
        slidingPanel.addListener(new FocusCallback(this));
    }

    /**
     * 初始化Map地图 当map已经初始化过,直接返回; 否则实例化.
     */
    private void initMap() {
        // Runs once: later calls find aMap set and skip listener registration; the map comes from
        // the SupportMapFragment in map_frame, which must be in the inflated layout.
        if (aMap == null) {
            aMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_frame)).getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapClickListener(new MapClickListener2(this));
            refreshMapLocation();
        }
    }

    // mapfragment重新可见的时候，刷新存储的坐标
    public void refreshMapLocation() {
        if (aMap != null) {
            // Clearing the map also removes all markers, including the location marker and any
            // application markers already drawn.
            aMap.clear();
        }

        // Runs only when both stored strings are present; CURRENT_STREET is read as latitude and
        // CURRENT_DISTRICT as longitude, and a non-numeric value would throw here.
        if (!TextUtils.isEmpty(AppConfig.CURRENT_STREET) && !TextUtils.isEmpty(AppConfig.CURRENT_DISTRICT)) {
            currentLocation = new LatLng(Double.valueOf(AppConfig.CURRENT_STREET), Double.valueOf(AppConfig.CURRENT_DISTRICT));
            moveMarkerTo(currentLocation);

            // send getAppsList request
            requestNearbyApplies(currentLocation);
            // The camera is moved directly here because this path may run after the map has
            // already finished loading.
            onMapLoaded();
        }
    }

    /**
     * 显示当前定位地点
     *
     * @param latLng
     */
    public void moveMarkerTo(LatLng latLng) {
        if (locationMarker != null) {
            locationMarker.remove();
        }
        // Anchored at 0.5, 0.5 so the icon's centre sits on the coordinate; every move also
        // reports the position to the server.
        locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).position(latLng));
        sendPositionUpdate();
    }

    private Marker buildMarker(LatLng latLng, String title) {
        // Same centred anchor as the location marker; the title carries the apply id so clicks and
        // removals can find the application.
        return aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_pressed)).position(latLng).title(title));
    }

    /**
     * 监听获取信息窗口接口
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Both the window and its contents inflate the same layout, so the marker's title is not
        // shown in the info window.
        return getActivity().getLayoutInflater().inflate(R.layout.poikeywordsearch_uri, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return getActivity().getLayoutInflater().inflate(R.layout.poikeywordsearch_uri, null);
    }

    /**
     * 将地图移动到定位点
     */
    @Override
    public void onMapLoaded() {
        // The camera first animates to zoom 15, then moves to bounds around the single point with
        // 15 px padding.
        if (currentLocation == null) {
            return;
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15));
        LatLngBounds bounds = new LatLngBounds.Builder().include(currentLocation).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The keyboard is hidden and any open info window closed first; a marker without a title,
        // such as the location marker, ends here.
        AppUtils.hideKeyboard(getActivity());

        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        String title = marker.getTitle();
        if (title == null) {
            return false;
        }

        Iterator<Marker> iterator = markers.iterator();
        while (iterator.hasNext()) {
            // The title is matched against known application markers, then parsed and compared to
            // each item's stored id; a second click on the selected item while its panel is
            // visible hides the panel, otherwise that item is selected and shown.
            if (title.equals(iterator.next().getTitle())) {
                // 点击了地图上的订单
                int t = Integer.parseInt(title);
                for (int i = 0; i < applyItems.size(); i++) {
                    if (t == applyItems.get(i).getUpdateTime()) {
                        if (infoControl.getSelectedIndex() == i && infoControl.controlPanel.isVisible()) {
                            // 点击了当前显示的信息，则隐藏其信息
                            infoControl.showPanel(false);
                            return false;
                        } else {
                            infoControl.selectItem(i);
                            infoControl.showPanel(true);
                            return false;
                        }
                    }
                }
                return false;
            }
        }
        // Every path returns false, so this method never marks a click as fully handled.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 实现输入框数据的变化,用于显示提示信息
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change sends a new input-tip request for the trimmed text, limited to the current
        // city; the results go to InputTipsListener2.
        String newText = s.toString().trim();
        // 提示搜索
        Inputtips inputTips = new Inputtips(getActivity(), new InputTipsListener2(this));
        try {
            inputTips.requestInputtips(newText, AppConfig.CURRENT_CITY);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail result, int rcode) {
        // nothing
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // The progress dialog is dismissed first so it closes whatever the outcome, including
        // errors.
        hideSearchProgress();

        if (rcode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A reply whose query differs from the latest poiQuery comes from an older search
                // and is dropped without any message.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有检索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {
                        // Earlier markers are cleared before drawing the POI overlay; nearby
                        // applications are then requested around the first POI, so the list
                        // follows the search result.
                        aMap.clear();// 清理之前的图标
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();

                        LatLonPoint latLonPoint = poiItems.get(0).getLatLonPoint();
                        requestNearbyApplies(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        showSuggestedCities(suggestionCities);
                    } else {
                        ToastUtil.showLongToast(getActivity(), R.string.no_result);
                    }
                }
            } else {
                ToastUtil.showLongToast(getActivity(), R.string.no_result);
            }
        } else if (rcode == 27) {
            ToastUtil.showLongToast(getActivity(), R.string.error_network);
        } else if (rcode == 32) {
            ToastUtil.showLongToast(getActivity(), R.string.error_key);
        } else {
            ToastUtil.showLongToast(getActivity(), getString(R.string.error_other) + rcode);
        }
    }

    public void onSearchClicked() {
        // An empty keyword shows a prompt and starts no search; otherwise the keyword is stored
        // for searchPoi and for the progress message.
        keyword = TextUtil.getText(searchEdit);
        if ("".equals(keyword)) {
            ToastUtil.showLongToast(getActivity(), "请输入搜索关键字");
        } else {
            searchPoi();
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void searchPoi() {
        // The city limit is the current city when one is stored and empty otherwise; a new
        // PoiSearch is built for each search and reports back through onPoiSearched.
        showSearchProgress();
        String city = "";
        if (!TextUtils.isEmpty(AppConfig.CURRENT_CITY)) {
            city = AppConfig.CURRENT_CITY;
        }
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery = new PoiSearch.Query(keyword, "", city);
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(getActivity(), poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 显示进度条对话框
     */
    private void showSearchProgress() {
        // The dialog is created once and reused; it cannot be cancelled, so it stays until
        // hideSearchProgress runs from onPoiSearched.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在搜索:\n" + keyword);
        progressDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void hideSearchProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 服务器不存在搜索位置时，会返回城市建议，可以将城市建议显示在一个对话框提醒用户
     */
    private void showSuggestedCities(List<SuggestionCity> cities) {
        // Builds one line per suggested city with its name, city code and ad code, then shows the
        // whole text in a single long toast.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode() + "城市编码:" + cities.get(i).getAdCode() + "\n";
        }
        ToastUtil.showLongToast(getActivity(), infomation);
    }

    /**
     * 查询周边可以配件的订单
     *
     * @param latLng
     */
    private void requestNearbyApplies(final LatLng latLng) {
        // Action TWO with a 10000-row limit, filtered by these coordinates; the city goes into the
        // address only when nobody is logged in.
        try {
            ApplyListRequest request = new ApplyListRequest();
            ListRequestQuery query = request.getQuery();
            query.setAction(QueryAction.TWO);

            Table table = new Table();
            table.setLimit(10000);
            Where where = new Where();
            Address address = new Address();
            address.setLatitude(latLng.latitude);
            address.setLongitude(latLng.longitude);
            if (AppConfig.currentSalesman == null) {
                address.setCsm(AppConfig.CURRENT_CITY);
            }
            where.setAddress(address);
            table.setWhere(where);
            query.setTable(table);
            String json = JsonUtil.toJson(request);
            // The TWO code is sent with the request so parseApplyList runs the nearby branch when
            // the reply comes back.
            apiClient.send(json, listCallback, QueryAction.codeOf(QueryAction.TWO));

            // Loading is shown only on the map view; while the list fragment is on screen the
            // request runs without the indicator.
            if (this.currentFragment == null) {
                showLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadApplyList() {
        try {
            ApplyListRequest request = new ApplyListRequest();
            ListRequestQuery query = request.getQuery();
            // Action ONE with the largest int as its limit, so the server is not asked to cut the
            // list short; the ONE code routes the reply to the own-list branch.
            query.setAction(QueryAction.ONE);
            query.getTable().setLimit(Integer.MAX_VALUE);
            String json = JsonUtil.toJson(request);
            apiClient.send(json, listCallback, QueryAction.codeOf(QueryAction.ONE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API response callbacks
     */
    RequestCallback2 listCallback = new ApplyListCallback2(this, this.getActivity());

    private void parseApplyList(String s, int action) {
        LogUtil2.debug("getApplyList", s);
        try {
            // A non-zero status shows the status and description in a toast; any parse or handling
            // exception is logged and leaves the lists as they were.
            ApplyListResponse response = JsonUtil.fromJson(s, ApplyListResponse.class);
            if (response.getQuery().getStatus() == 0) {
                List<Apply> applies = response.getQuery().getApplys();
                switch (QueryAction.fromCode(action)) {
                    case ONE:
                        // 抢单开关
                        if (applies != null && applies.size() > 0) {
                            // Only the first application with status 2 is passed on, which selects
                            // it again; the others in the reply are not used here.
                            for (Apply apply : applies) {
                                if (apply.getStatus() == 2) {
                                    LogUtil2.debug("expire", apply.getExpire());
                                    this.onApplyStatusChanged(apply);
                                    break;
                                }
                            }
                        }

                        // The toast appears only when the previous nearby reply set
                        // waitingForApplies and there are still no items; the flag is cleared
                        // either way.
                        if (waitingForApplies && this.applyItems.size() == 0) {
                            showNoNearbyToast();
                        }
                        waitingForApplies = false;
                        break;
                    case TWO:
                        // 附近订单
                        this.applyItems.clear();
                        markers.clear();
                        if (applies != null) {
                            for (Apply apply : applies) {
                                this.addApplyItem(apply, false);
                            }
                        }

                        // Empty results show the toast only after the first load and when nothing
                        // is selected; otherwise waitingForApplies is set so the next own-list
                        // reply can report it instead.
                        if (!this.firstLoad && this.currentApplyId == 0 && (applies == null || applies.size() == 0)) {
                            showNoNearbyToast();
                        } else {
                            this.waitingForApplies = true;
                        }

                        // The first nearby reply goes on to load the salesman's own list; later
                        // replies request details for the selected application.
                        if (this.firstLoad) {
                            this.firstLoad = false;
                            this.reloadApplyList();
                        } else {
                            this.requestApplyDetails();
                        }
                        updateOrderView(true, true);
                        break;
                }
            } else {
                ToastUtil.showLongToast(getActivity(), response.getQuery().getStatus() + ": " + response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有找到客户信息的提示
     */
    public void showNoNearbyToast() {
        ToastUtil.showLongToast(getActivity(),  "未能搜索到附近匹配的客户信息");
    }

    public void updateCurrentApplyItem(Apply apply) {
        // Updates the item with this id in place if one exists; otherwise the application is added
        // at the front of both lists.
        if (apply != null) {
            for (ProfileInfo p : this.applyItems) {
                if (p.getUpdateTime() == apply.getId()) {
                    fillApplyItem(p, apply);
                    return;
                }
            }
            this.addApplyItem(apply, true);
        }
    }

    public void addApplyItem(Apply apply, boolean atFront) {
        Address address = apply.getAddress();
        // A marker is made only when the application has an address, and it is placed at the same
        // end of the list as its item.
        if (address != null) {
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

            Marker marker = buildMarker(latLng, apply.getId() + "");
            if (atFront) {
                markers.add(0, marker);
            } else {
                markers.add(marker);
            }
        }
        ProfileInfo applyItem = new ProfileInfo();
        fillApplyItem(applyItem, apply);
        if (atFront) {
            this.applyItems.add(0, applyItem);
        } else {
            this.applyItems.add(applyItem);
        }
    }

    public void fillApplyItem(ProfileInfo applyItem, Apply apply) {
        // ProfileInfo fields are reused to hold application data: versionCode takes xpay (read
        // back as the fee by OrderClickListener) and updateTime takes the id cast to int (used for
        // every id lookup).
        applyItem.setVersionCode(apply.getXpay());
        applyItem.setUpdateTime((int) apply.getId());
        applyItem.setVerified(!TextUtils.isEmpty(apply.getCarPrice()));// 车辆商务
        applyItem.setLocked(!TextUtils.isEmpty(apply.getHousePrice()) || !TextUtils.isEmpty(apply.getHouseArea()));// 房产商务
        applyItem.setEnabled(apply.getIsCard() == 1 ? true : false);
        applyItem.setStatus(apply.getUser().getCardNumber());// 卡号
        applyItem.setCount(apply.getValue());// value
        // The last region's name, if there are any regions, becomes the signature; the street goes
        // into avatarUrl.
        ArrayList<Region> regionInfo = apply.getAddress().getRegionInfo();

        if (regionInfo != null && regionInfo.size() > 0) {
            applyItem.setSignature(regionInfo.get(regionInfo.size() - 1).getName());// 当前所在的地址
        }
        applyItem.setAvatarUrl(apply.getAddress().getStreet());
        applyItem.setSortOrder((int) apply.getUser().getId());// 给sortOrder赋用户ID，用作列表标记
        applyItem.setMobile(apply.getUser().getImagePath());
        applyItem.setNickname(apply.getUser().getRealName());// 姓名
        applyItem.setLevel(apply.getUser().getAge());// 年龄 使用等级字段

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this.getActivity());
        try {
            // Each lookup below finds the Item row with a fixed type code and an id from the user;
            // each has its own try, so a failure leaves only that one field unset.
            Item item = (Item) databaseHelper.findFirst(DbSelector.from(Item.class).where("type", "=", 5).and("id", "=", apply.getUser().getJobId()));
            if (item != null) {
                applyItem.setBankName(item.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 取逾期 取bankCode
        try {
            Item item = (Item) databaseHelper.findFirst(DbSelector.from(Item.class).where("type", "=", 6).and("id", "=", apply.getUser().getOverdueId()));
            if (item != null) {
                applyItem.setBankCode(item.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 取暂用证件 取branch
        try {
            Item item = (Item) databaseHelper.findFirst(DbSelector.from(Item.class).where("type", "=", 7).and("id", "=", apply.getUser().getCertificateId()));
            if (item != null) {
                applyItem.setBranch(item.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 卡使用天数和额度 取remark
        try {
            Item item = (Item) databaseHelper.findFirst(DbSelector.from(Item.class).where("type", "=", 17).and("id", "=", apply.getUser().getCardUsing()));
            if (item != null) {
                applyItem.setRemark(item.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 学位 取token
        try {
            // Unlike the lookups above there is no null check here, so a missing row throws inside
            // the try and token stays unset.
            applyItem.setToken(((Item) databaseHelper.findFirst(DbSelector.from(Item.class).where("type", "=", 18).and("id", "=",
                    apply.getUser().getStudyLevel()))).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        applyItem.setAddress(apply.getUser().getMobile());// 手机号
        applyItem.setVip(apply.getIsCard() == 1 ? true : false);// 会员
        LatLng latLng = new LatLng(apply.getAddress().getLatitude(), apply.getAddress().getLongitude());
        // Rate holds the straight-line distance in metres from the salesman's current location to
        // the application's address.
        applyItem.setRate(AMapUtils.calculateLineDistance(currentLocation, latLng));// 距离
    }

    /**
     * 去除字符串中的回车、 换行、空格
     *
     * @param input the input string
     * @return the result string
     */
    public static String stripWhitespace(String input) {
        // Removes newlines, carriage returns, tabs and everything else matched by \s; for example
        // " a b\n" becomes "ab".
        return input.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\"", "\"").replaceAll("\t", "").replaceAll("\\s", "");
    }

    /**
     * 下载更新文件
     */
    private void downloadUpdate(String url) {
        // The name is "t", a random number from 0 to 99, "_" and the last path segment, so a url
        // ending in /app.apk might give t42_app.apk; the file goes to external storage's download
        // folder when mounted, otherwise under the data directory.
        String fileName = "t" + new Random().nextInt(100) + "_" + url.substring(url.lastIndexOf("/") + 1, url.length());
        String dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() + "/download/" : Environment.getDataDirectory() + "/download/";
        fileDownloader.download(url, dir + fileName, true, true, new ApkDownloadCallback3(this));
    }

    private String getVersionName() {
        String versionName = null;
        try {
            // Returns null if the package lookup throws, because the exception is swallowed.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    static class FragmentHandler extends Handler {
        WeakReference<VieForBusinessFragment> fragmentRef;

        FragmentHandler(VieForBusinessFragment fragment) {
            // Holds the fragment weakly so queued messages do not keep it alive; messages that
            // arrive after it is collected are dropped.
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            // what carries the push type and arg1 the application id, as packed by
            // XGBroadcastReceiver.
            VieForBusinessFragment fragment = fragmentRef.get();
            int type = message.what;
            int id = message.arg1;

            if (fragment != null) {
                fragment.handleApplyMessage(type, id);
            }
        }
    }

    /**
     * 接收信鸽推送广播
     *
     */
    public class XGBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to 0 when absent; type 0 falls through handleApplyMessage with
            // no effect. The message is posted rather than handled directly, so the work runs on
            // the handler's thread.
            if (intent.getAction().equals("com.gartenix.quicka.ACTION_XGPUSH")) {
                int type = intent.getIntExtra("type", 0);
                int id = intent.getIntExtra("id", 0);

                LogUtil2.debug("XGBroadcastReceiver", "" + type + ": " + id);

                handler.sendMessage(handler.obtainMessage(type, id, 0));
            }
        }
    }

    /**
     * 接收定位广播的receiver
     *
     */
    public class LocationReceiver extends BroadcastReceiver {
        /**
         * Each receiver instance accepts its first fix unconditionally; after that a new fix is
         * used only if it is at least 100 m away, so 80 m is ignored and 120 m moves the marker.
         */
        private boolean firstFix = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.gartenix.quicka.location")) {
                // The new position is read from the stored strings rather than from the intent;
                // the first is latitude and the second longitude, as in refreshMapLocation.
                LatLng locationInfo = new LatLng(Double.valueOf(AppConfig.CURRENT_STREET), Double.valueOf(AppConfig.CURRENT_DISTRICT));
                // 当定位信息变化超过100米时，才重新定位
                float calculateLineDistance = AMapUtils.calculateLineDistance(locationInfo, getCurrentLocation());
                if (firstFix || calculateLineDistance >= 100) {
                    firstFix = false;
                    setCurrentLocation(locationInfo);

                    moveMarkerTo(locationInfo);
                }
            }
        }
    }


    /**
     * 版本检测任务
     *
     */
    public class VersionCheckTask extends AsyncTask<Void, Void, Void> {
        /**
         * The background step only sleeps five seconds; the version request is sent from
         * onPostExecute on the main thread and its reply goes to VersionCheckCallback2.
         */
        public final VieForBusinessFragment fragment = VieForBusinessFragment.this;

        VersionCheckTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // wait for five seconds before running the version check
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            fileDownloader.request(HttpRequest2.HttpMethod.GET, "https://updates.example/version.html", new VersionCheckCallback2(this));
        }
    }

    public class ChoiceDialog extends BaseDialog {
        public final VieForBusinessFragment fragment = VieForBusinessFragment.this;

        protected ChoiceDialog(Context context) {
            super(context);
            // Cannot be cancelled, so it closes only through its own buttons; each share button
            // and the cancel button gets a listener that receives this dialog.
            this.setCancelable(false);
            this.inflateLayout(R.layout.dialog_share);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Button cancelButton = (Button) contentView.findViewById(R.id.shareCancelButton);
            ImageButton sinaButton = (ImageButton) contentView.findViewById(R.id.imageButtonShareSina);
            ImageButton weixinButton = (ImageButton) contentView.findViewById(R.id.imageButtonShareWeixin);
            ImageButton weixinCircleButton = (ImageButton) contentView.findViewById(R.id.imageButtonShareWeixinCircle);

            cancelButton.setOnClickListener(new ShareCancelListener(this));

            sinaButton.setOnClickListener(new ShareSinaListener(this));

            weixinButton.setOnClickListener(new ShareWeixinListener(this));

            weixinCircleButton.setOnClickListener(new ShareWeixinCircleListener(this));
        }
    }

    public class NoticeDialog extends BaseDialog {
        public final VieForBusinessFragment fragment = VieForBusinessFragment.this;

        public NoticeDialog(Context context) {
            super(context);
            // Also cannot be cancelled; its only button is wired to CancelRefreshListener.
            this.setCancelable(false);
            this.inflateLayout(R.layout.dialog_refuse);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Button cancelButton = (Button) contentView.findViewById(R.id.shareCancelButton);
            cancelButton.setOnClickListener(new CancelRefreshListener(this));
        }
    }

    public class OrderClickListener implements View.OnClickListener {
        private long selectedApplyId;
        /**
         * -1 marks a listener with no bound fee, which tells onClick to compute the amount from
         * the item's flags instead.
         */
        private int selectedStatus = -1;

        public OrderClickListener() {
        }
        public OrderClickListener(ProfileInfo applyItem) {
            this.selectedApplyId = applyItem.getUpdateTime();
            this.selectedStatus = applyItem.getVersionCode();
        }

        public void bindApplyItem(ProfileInfo applyItem) {
            this.selectedApplyId = applyItem.getUpdateTime();
            this.selectedStatus = applyItem.getVersionCode();
        }

        @Override
        public void onClick(View v) {
            // A logged-in salesman whose audit status is not 1 cannot take orders; a dialog
            // explains this and nothing is sent.
            if (AppConfig.currentSalesman != null && AppConfig.currentSalesman.getAuditStatus() != 1) {
                TextDialog dialog = new TextDialog(getActivity());
                dialog.setMessage("审核期间无法接单");
                dialog.show();

                return;
            }

            // Ignored while an update request is outstanding; payApplyId is stored first so a
            // payment detour can resume with the same application.
            if (!updateRequested) {
                payApplyId = selectedApplyId;
                // Without a bound fee the default is 5, the car and house flags keep it at 5, and
                // a remembered item costs 0; a missing item ends the click. A bound fee of 0 or
                // more is used as it is.
                if (selectedStatus < 0) {
                    payMoney = 5;
                    ProfileInfo applyItem = findApplyItem(selectedApplyId);
                    if (applyItem == null) {
                        return;
                    }
                    if (applyItem.isVerified()) {
                        payMoney = 5;
                    }
                    if (applyItem.isLocked()) {
                        payMoney = 5;
                    }
                    if (applyItem.isRemember()) {
                        payMoney = 0;
                    }
                } else {
                    payMoney = selectedStatus;
                }

                // If the balance is below the fee, PayActivity opens with type 1 and the amount,
                // and onActivityResult resumes the claim; for example balance 3 and fee 5 go to
                // payment, while balance 5 claims at once with action ONE.
                if (AppConfig.currentSalesman != null && AppConfig.currentSalesman.getRmb() < getPayMoney(VieForBusinessFragment.this)) {
                    // 充值
                    Intent paymentIntent = new Intent(getActivity(), PayActivity.class);
                    paymentIntent.putExtra("type", 1);
                    paymentIntent.putExtra("money", getPayMoney(VieForBusinessFragment.this));
                    VieForBusinessFragment.this.startActivityForResult(paymentIntent, REQUEST_PAY);
                } else {
                    setCurrentApplyId(VieForBusinessFragment.this, selectedApplyId);

                    updateApplyAction(QueryAction.ONE);
                }
            }
        }
    }
}
