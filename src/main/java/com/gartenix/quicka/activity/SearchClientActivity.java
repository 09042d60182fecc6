/*
 * Runs the salesman's find-client screen: it tracks the device position on an AMap map, asks the
 * server for nearby applies and keeps two views of them, map markers in applyMarkers and list rows
 * in applyItems, which the map, list and detail fragments draw through refreshViews. Server
 * replies come back through handleApplyList and the request callbacks, and push broadcasts pass
 * through ApplyHandler into handleXgPush. Both paths end in onApplyStatusChanged or
 * clearCurrentApply, which set or reset the one selected apply held in currentApplyId, where zero
 * means none. Taking an apply goes through ApplyClickListener, which either pays first via
 * PayActivity and onActivityResult or sends the update at once. A keyword POI search with input
 * tips lets the user run the apply query around another place.
 */
package com.gartenix.quicka.activity;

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
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.gartenix.business.model.Address;
import com.gartenix.business.model.Apply;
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
import com.gartenix.quicka.fragment.BusinessMenuFragment;
import com.gartenix.quicka.fragment.SearchClientMapFragment;
import com.gartenix.quicka.view.BusinessTabView;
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
import java.util.List;
import java.util.Random;

import unnamed.DrawerActivity;
import android.support.v4.app.FragmentManager;
import unnamed.SearchClientCallback;
import unnamed.SearchEditorActionListener;
import unnamed.SearchClearFocusTask;
import unnamed.SearchFocusCallback;
import unnamed.SearchMapClickListener;
import unnamed.SearchInputTipsListener;
import unnamed.SearchRequestCallback;
import unnamed.ApkDownloadCallback;
import unnamed.SearchTimeoutTask;
import unnamed.PopupDismissListener;
import unnamed.SearchBaseCallback;
import unnamed.OrderSubmitCallback;
import unnamed.ApplyDetailsCallback;
import unnamed.ApplyUpdateCallback;
import unnamed.UserDetailsCallback;
import unnamed.SearchItemClickListener;
import unnamed.DialogCancelListener;
import unnamed.ShareSinaClickListener;
import unnamed.ShareWeixinClickListener;
import unnamed.ShareWeixinCircleClickListener;
import unnamed.VersionCheckCallback;
import unnamed.ConfirmCancelListener;
import unnamed.ProfileInfo;
import unnamed.AppConfig;
import unnamed.BaseDialog;
import unnamed.ConfirmActionDialog;
import unnamed.TextDialog;
import unnamed.ClientInfoFragment;
import unnamed.SearchClientListFragment;
import unnamed.CountdownTimer;
import unnamed.CardShareController;
import unnamed.KeyboardHeightWatcher;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.FileDownloader;
import unnamed.DbSelector;
import unnamed.HttpRequest2;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.BroadcastManagerWrapper;
import unnamed.TextUtil;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.PacketCodec;
import unnamed.LogUtil2;

/**
 * 查找客户
 */
public class SearchClientActivity extends DrawerActivity implements TextWatcher, AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener {

    /**
     * Set when a TWO (nearby) list reply does not show the no-nearby toast; the next ONE reply
     * then shows that toast if applyItems is still empty, and clears the flag either way.
     */
    private boolean needsFallbackSearch;
    /**
     * Request code passed to requestUserDetails when a push message of type 8 arrives, so the
     * user-details callback can tell this refresh apart from others.
     */
    public static final int TIMEOUT_APPLY_ID = 0x101;
    /**
     * One row per apply, in display order; the apply id is stored in each row's updateTime field
     * by fillApplyItem, and every lookup by id in this class compares against that field.
     */
    private List<ProfileInfo> applyItems = new ArrayList<ProfileInfo>();
    private MapSearchEditText searchEditText;

    private CardShareController roleManager;

    private final int startMode = 1;
    private FragmentManager fragmentManager;

    public SearchClientMapFragment mapFragment;
    public SearchClientListFragment listFragment;
    public ClientInfoFragment detailFragment;
    private Fragment currentFragment;
    private AMap aMap;
    /**
     * Marker for the device position; kept so showCurrentMarker can remove the old one before
     * adding the new one, leaving at most one on the map.
     */
    private Marker myLocationMarker;
    private LatLng currentLatLng;
    private String searchKeyword = "";// 记录搜索关键字
    private ProgressDialog progressDialog2 = null;// 搜索时进度条
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query poiQuery;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private LocationReceiver locationReceiver;
    /**
     * Backing list of the search box's ArrayAdapter; the input-tips listener can replace it
     * through setSuggestionNames.
     */
    private List<String> suggestionNames;
    /**
     * True only while an apply is selected, from selectApplyItem until clearCurrentApply; it
     * decides whether action FIVE may be sent and whether setupDrawerListener awards experience.
     */
    private boolean selectionActive;

    private CountdownTimer shakeDetector;
    private Vibrator vibrator;

    private XGBroadcastReceiver xgReceiver;
    private BroadcastManagerWrapper pushBroadcastHelper;

    /**
     * Set when a details or update request is sent; while updateLoading is true,
     * requestApplyUpdate and ApplyClickListener send nothing.
     */
    public boolean detailsLoading, updateLoading;
    /**
     * pendingApplyId holds the apply a payment was started for; onActivityResult moves it into
     * currentApplyId only after the payment screen returns RESULT_OK.
     */
    private long pendingApplyId, currentApplyId;
    private Apply currentApply;
    /**
     * Markers of the listed applies; each title is the apply id as a decimal string, which is how
     * removeApplyById and onMarkerClick match markers to rows.
     */
    private List<Marker> applyMarkers = new ArrayList<Marker>();
    private KeyboardHeightWatcher searchBarHelper;

    /**
     * Intent extra keys; only REGISTERED_KEY is read here, by showRegisterDialogIfNeeded.
     */
    public static final String APPLY_ID_KEY = "apply_id", REGISTERED_KEY = "registered", APPLY_SALESMAN_KEY = "apply_salesman";
    /**
     * Price of the apply being taken, set by ApplyClickListener and added to the tab view's money
     * after a successful payment.
     */
    private int payMoney;
    public static final int REQUEST_PAY = 0x6e;
    private RequestCallback2 orderSubmitCallback = new OrderSubmitCallback(this, this);
    /**
     * Guards requestOrderSubmit against a second submit while one is in flight; it is set only
     * after the send succeeds and can be reset through setOrdering.
     */
    private boolean isOrdering;
    private FileDownloader fileDownloader;
    /**
     * True until the first nearby-list reply is handled; that reply then triggers
     * requestInitialApplies instead of requestApplyDetails.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation order matters: the fragments must exist before the receivers and the map start,
        // because their callbacks call refreshViews and the map fragment's timer and tab view.
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_search_client);
        roleManager = CardShareController.create(this, CardShareController.ShareAccountType.SALESMAN);
        initTitleBar();
        replaceFragment(new BusinessMenuFragment());
        initFragments();
        registerReceivers();
        initSearchBar();
        initShakeDetector();
        // initMap ends in refreshMapMarkers, which may already send the first nearby-list request,
        // so the fragments built above are in place before that reply can call refreshViews.
        initMap();
        showRegisterDialogIfNeeded();
        handleIntent(getIntent());
        fileDownloader = new FileDownloader();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        // The push receiver was registered through BroadcastManagerWrapper, so it is unregistered
        // there and not by unregisterReceivers.
        pushBroadcastHelper.unregisterReceiver(xgReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shake detector only runs between onResume and onPause, so shakes are not counted
        // while the screen is in the background.
        if (shakeDetector != null)
            shakeDetector.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the salesman's photo in the title bar only when a salesman is loaded; the path
        // from getImagePath is appended to a fixed upload base address.
        if (AppConfig.currentSalesman != null) {
            ImageLoader.getInstance().displayImage("http://app.example/uploadfiles/" + AppConfig.currentSalesman.getImagePath(), getTitleBar().imageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shakeDetector != null)
            shakeDetector.start();
    }

    /**
     * Creates the vibrator and the shake detector; SearchClientCallback receives its events, and
     * onResume and onPause start and stop it.
     */
    private void initShakeDetector() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        shakeDetector = new CountdownTimer(this);
        shakeDetector.setCallback(new SearchClientCallback(this));
    }

    private void alertNewOrder() {
        // Stops shake detection, then vibrates once; with a pattern of 500 off, 200 on, 500 off
        // and 200 on the buzz ends after 1400 ms, and -1 means no repeat.
        shakeDetector.stop();
        long[] pattern = {500, 200, 500, 200};
        vibrator.vibrate(pattern, -1);
        // SearchTimeoutTask runs 1500 ms later, just after the 1400 ms pattern has finished.
        new Handler().postDelayed(new SearchTimeoutTask(this), 1500);
    }

    private void requestInitialApplies() {
        // The single-apply request is only useful for a logged-in salesman, so nothing is sent
        // while AppConfig.currentSalesman is null.
        if (AppConfig.currentSalesman != null) {
            requestSingleApply();
        }
    }

    /**
     * Marks one apply as chosen: every row has notify turned off and the row whose id equals id
     * gets remember set, then the views refresh without clearing the map and the map fragment's
     * timer starts with duration, which onApplyStatusChanged takes from the apply's expire value.
     */
    public synchronized void selectApplyItem(long id, String duration) {
        for (int i = 0; i < applyItems.size(); i++) {
            ProfileInfo item = applyItems.get(i);
            item.setNotifyEnabled(false);
            if (id == item.getUpdateTime()) {
                item.setRemember(true);
            }
        }
        selectionActive = true;
        refreshViews(false, false);
        mapFragment.sendTimerCommand(duration);
    }

    /**
     * Ends the current selection after a push of type 3: the timer stops, the tab view gains 10
     * experience only if an apply was selected, and clearCurrentApply then resets all rows and
     * refreshes with a cleaned map.
     */
    public synchronized void setupDrawerListener() {
        mapFragment.stopTimer();
        if (selectionActive) {
            BusinessTabView tabView = mapFragment.getTabViewInstance();
            if (tabView != null) {
                tabView.addExp(10);
            }
        }
        clearCurrentApply(true);
    }

    /**
     * Handles status 3: toasts that the grabbed order timed out, drops that apply's marker and
     * row, then clears the selection.
     */
    public synchronized void onApplyExpired() {
        ToastUtil.showLongToast(this, "您抢的订单，已超时");
        removeApplyById(currentApplyId);
        clearCurrentApply(true);
    }

    /**
     * Undo of selectApplyItem: stops the timer, sets currentApplyId to zero, restores each row's
     * remember and notify flags, refills the tab view's HP and clears selectionActive; refresh is
     * passed on as the list's fake flag.
     */
    public synchronized void clearCurrentApply(boolean refresh) {
        mapFragment.stopTimer();
        currentApplyId = 0;//deselect
        // A failure inside the row loop is only printed, so the timer stop and id reset above have
        // already taken effect and the steps below still run.
        try {
            for (int i = 0; i < applyItems.size(); i++) {
                ProfileInfo item = applyItems.get(i);
                item.setRemember(false);
                item.setNotifyEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BusinessTabView tabView = mapFragment.getTabViewInstance();
        if (tabView != null) {
            tabView.restoreFullHp();
        }
        selectionActive = false;
        refreshViews(true, refresh);
    }

    /**
     * Refreshes all three fragments together; cleanMap goes to the map fragment and fake to the
     * list fragment.
     */
    public synchronized void refreshViews(boolean cleanMap, boolean fake) {
        mapFragment.refreshClients(cleanMap);
        listFragment.refreshList(fake);
        detailFragment.refresh();
    }

    public void showRegisterDialogIfNeeded() {
        // The dialog appears unless the starting intent carries REGISTERED_KEY set to true; a
        // missing extra counts as false.
        boolean registered = getIntent().getBooleanExtra(REGISTERED_KEY, false);
        if (!registered) {
            new RegisterDialog(this).show();
        }
    }

    /**
     * Dialog that cannot be dismissed by back or outside touch; its only exit is the button
     * handled by ConfirmCancelListener.
     */
    public class RegisterDialog extends BaseDialog {
        public final SearchClientActivity activity = SearchClientActivity.this;

        public RegisterDialog(Context context) {
            super(context);
            setCancelable(false);
            inflateLayout(R.layout.dialog_register);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button okBtn = (Button) contentView.findViewById(R.id.cancel_button);
            okBtn.setOnClickListener(new ConfirmCancelListener(this));
        }
    }

    public void showActionDialog() {
        new ActionDialog(this).show();
    }

    /**
     * Non-cancelable dialog shown after an apply ends with status 4 or a push of type 3; it offers
     * three share buttons and a cancel button, each wired to its own listener.
     */
    public class ActionDialog extends BaseDialog {
        public final SearchClientActivity activity = SearchClientActivity.this;

        protected ActionDialog(Context context) {
            super(context);
            setCancelable(false);
            inflateLayout(R.layout.dialog_search);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_button);
            ImageButton shareWeiboBtn = (ImageButton) contentView.findViewById(R.id.share_weibo_button);
            ImageButton shareWeixinBtn = (ImageButton) contentView.findViewById(R.id.share_weixin_button);
            ImageButton shareWeixinFrdBtn = (ImageButton) contentView.findViewById(R.id.share_weixinfrd_button);
            cancelBtn.setOnClickListener(new DialogCancelListener(this));
            shareWeiboBtn.setOnClickListener(new ShareSinaClickListener(this));
            shareWeixinBtn.setOnClickListener(new ShareWeixinClickListener(this));
            shareWeixinFrdBtn.setOnClickListener(new ShareWeixinCircleClickListener(this));
        }
    }

    /**
     * Only the map fragment is added here; the list and detail fragments are added the first time
     * switchFragment shows them and hidden afterwards, so their state survives switching.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        mapFragment = new SearchClientMapFragment();
        listFragment = new SearchClientListFragment();
        detailFragment = new ClientInfoFragment();
        fragmentManager.beginTransaction()
                .add(R.id.container, mapFragment)
                .commit();
        currentFragment = mapFragment;
    }

    /**
     * Opens the detail fragment on the given page; the index is set before switching so the
     * fragment shows that page when it becomes visible.
     */
    public void switchToPage(int index) {
        detailFragment.setSelectedIndex(index);
        switchFragment(detailFragment);
    }

    /**
     * Hides every added fragment, then shows the target, adding it to the container on first use.
     */
    public void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mapFragment.isAdded())
            transaction.hide(mapFragment);
        if (listFragment.isAdded())
            transaction.hide(listFragment);
        if (detailFragment.isAdded())
            transaction.hide(detailFragment);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.container, fragment);
        }
        // The title icon and transition are chosen from the fragment being left, since
        // currentFragment is only updated after commit; leaving the map shows the selector_icon_lb
        // icon and hides the extra icon, leaving any other fragment shows the map icon.
        if (currentFragment == mapFragment) {
            setRightResource(R.drawable.selector_icon_lb);
            setIconVisible(false);
            transaction.setTransition(8194);
        } else {
            setRightResource(R.drawable.selector_icon_map);
            setIconVisible(true);
            transaction.setTransition(4097);
        }
        transaction.commit();
        currentFragment = fragment;
    }

    private void initTitleBar() {
        setTitleBarMode(4098);
        setTitle("找客户");
        setRightResource(R.drawable.selector_icon_map);
    }

    /**
     * The title bar's right button toggles between the map and the list; any other fragment, such
     * as the detail one, also goes back to the map.
     */
    @Override
    public void onAddClick() {
        AppUtils.hideKeyboard(this);
        if (currentFragment == mapFragment) {
            switchFragment(listFragment);
        } else {
            switchFragment(mapFragment);
        }
    }

    @Override
    public void onCancelClick() {
        AppUtils.hideKeyboard(this);
        searchEditText.clearFocus();
        toggleDrawer();
    }

    /**
     * Shows a full-screen focusable popup with a transparent background over the root view; its
     * button dismisses it through PopupDismissListener.
     */
    public void showMapPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.popup_map_mode, null);
        Button dBtn = (Button) contentView.findViewById(R.id.button);
        PopupWindow window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dBtn.setOnClickListener(new PopupDismissListener(this, window));
        window.showAtLocation((View) findViewById(R.id.search_client_root), Gravity.CENTER, 0, 0);
    }

    public List<ProfileInfo> getApplyItemList() {
        return applyItems;
    }

    public boolean hasSelectedApply() {
        return selectionActive;
    }

    public void setHasSelectedApply(boolean b) {
        selectionActive = b;
    }

    /**
     * Sends the current position to the server; currentLatLng must already be set, which
     * showCurrentMarker, its only caller here, ensures.
     */
    public void uploadCurrentPosition() {
        PositionUpdateRequest request = new PositionUpdateRequest();
        Address address = new Address();
        address.setLongitude(currentLatLng.longitude);
        address.setLatitude(currentLatLng.latitude);
        request.getQuery().setAddress(address);
        try {
            String json = PacketCodec.encode(request);
            apiClient.send(json, new SearchBaseCallback(this, this), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one order submit with action TWO; isOrdering and the loading view are set only after
     * the send succeeds, so an encoding or send failure leaves the flag clear and nothing shown.
     */
    public void requestOrderSubmit() {
        if (!isOrdering) {
            OrderSubmitRequest request = new OrderSubmitRequest();
            request.getQuery().setAction(QueryAction.TWO);
            try {
                String json = PacketCodec.encode(request);
                apiClient.send(json, orderSubmitCallback, 0);
                isOrdering = true;
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no apply is selected; otherwise asks for the details of currentApplyId and
     * marks detailsLoading.
     */
    public void requestApplyDetails() {
        if (currentApplyId != 0) {
            ApplyDetailsRequest request = new ApplyDetailsRequest();
            request.getQuery().setId(currentApplyId);
            try {
                String json = PacketCodec.encode(request);
                apiClient.send(json, applyDetailsCallback, 0);
                detailsLoading = true;
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a server status to the selection: status 1 clears it without a fake list refresh, 2
     * makes this apply the selected one, 3 handles expiry, 4 removes it, shows the share dialog
     * and clears, 5 shows the cancel notice, removes and clears, and any other value is ignored.
     */
    public synchronized void onApplyStatusChanged(Apply apply) {
        switch (apply.getStatus()) {
            case 1:
                clearCurrentApply(false);
                break;
            case 2:
                // The row is filled or inserted before selectApplyItem runs, so the id match
                // inside selectApplyItem can find it.
                highlightApply(apply);
                currentApply = apply;
                currentApplyId = apply.getId();
                selectApplyItem(apply.getId(), apply.getExpire());
                break;
            case 3:
                //订单已过期
                onApplyExpired();
                break;
            case 4:
                removeApplyById(apply.getId());
                showActionDialog();
                clearCurrentApply(true);
                break;
            case 5:
                //已取消
                showCancelledDialog();
                removeApplyById(apply.getId());
                clearCurrentApply(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a state change for the selected apply; the request code is the action's code, so one
     * callback can tell the actions apart.
     */
    public void requestApplyUpdate(QueryAction action) {
        // Sends nothing while an update is in flight or no apply is selected, and action FIVE only
        // while selectionActive is true; for example FIVE with nothing selected returns here
        // without a request.
        if (!updateLoading && currentApplyId != 0 && (selectionActive || !action.equals(QueryAction.FIVE))) {
            ApplyUpdateRequest request = new ApplyUpdateRequest();
            request.getQuery().setId(currentApplyId);
            request.getQuery().setAction(action);

            try {
                String json = PacketCodec.encode(request);
                apiClient.send(json, applyUpdateCallback, QueryAction.toCode(action));
                updateLoading = true;
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The loading view is shown before encoding, and hidden again if encoding or sending throws,
     * so a failure does not leave it on screen.
     */
    public void requestUserDetails(int requestCode) {
        showLoading();
        try {
            String json = PacketCodec.encode(new UserDetailsRequest());
            apiClient.send(json, new UserDetailsCallback(this, this), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Linear scan by apply id, which is stored in updateTime; returns null when no row matches.
     */
    public ProfileInfo findApplyItemById(long id) {
        for (ProfileInfo item : applyItems) {
            if (item.getUpdateTime() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment promotes pendingApplyId to the selected apply, credits payMoney to
        // the tab view's money, and sends the take action ONE, as ApplyClickListener does when the
        // balance is enough.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY:
                    currentApplyId = pendingApplyId;
                    LogUtil2.log(getClass().getName(), "REQUEST_PAY_BUSINESS");
                    if (mapFragment.getTabViewInstance() != null) {
                        mapFragment.getTabViewInstance().addRmb(payMoney);
                    }
                    requestApplyUpdate(QueryAction.ONE);
                    break;

                default:
                    break;
            }
        }
        // Every result, paid or not and whatever its code, is also handed to the share controller
        // so its own flows can finish.
        roleManager.onActivityResult(requestCode, resultCode, data);
    }

    public void showCancelledDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.setMessage("您抢的单已被取消，\n通过摇一摇可以寻找新的客户。");
        dialog.show();
    }

    /**
     * Push types come from XGBroadcastReceiver through ApplyHandler: type 2 shows the cancel
     * notice, removes the apply and clears the selection, type 3 removes it, shows the share
     * dialog and ends the selection, type 8 reloads user details, and other types do nothing.
     */
    public void handleXgPush(int msgType, int id) {
        switch (msgType) {
            case 2:
                // 取消
                showCancelledDialog();
                removeApplyById(id);
                clearCurrentApply(true);
                break;
            case 3:
                removeApplyById(id);
                showActionDialog();
                setupDrawerListener();
                break;
            case 8:
                requestUserDetails(TIMEOUT_APPLY_ID);
                break;

            default:
                break;
        }
    }

    /**
     * Removes the first marker and the first row whose id equals id; each list stops at its first
     * match.
     */
    public void removeApplyById(long id) {
        for (int i = 0; i < applyMarkers.size(); i++) {
            try {
                Marker marker = applyMarkers.get(i);
                // Marker titles are parsed back to a number; a title that does not parse throws,
                // is printed inside this iteration, and the loop goes on to the next marker.
                if (id == Long.parseLong(marker.getTitle())) {
                    marker.remove();
                    applyMarkers.remove(i);
                    break;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {
            for (int i = 0; i < applyItems.size(); i++) {
                if (applyItems.get(i).getUpdateTime() == id) {
                    applyItems.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for location broadcasts; the new point's latitude is read from
     * AppConfig.CURRENT_STREET and its longitude from AppConfig.CURRENT_DISTRICT, both held as
     * strings.
     */
    public class LocationReceiver extends BroadcastReceiver {

        private boolean firstFix = true;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.gartenix.quicka.location")) {
                LatLng latLng = new LatLng(Double.valueOf(AppConfig.CURRENT_STREET), Double.valueOf(AppConfig.CURRENT_DISTRICT));
                float distance = AMapUtils.calculateLineDistance(latLng, getCurrentLatLng());
                // The first fix is always taken; after that a point replaces the current one only
                // when it is at least 100 metres away, so a 60 m move leaves the marker in place
                // and sends no position upload.
                if (firstFix || distance >= 100) {
                    firstFix = false;
                    setCurrentLatLng(latLng);
                    showCurrentMarker(latLng);
                }
            }
        }
    }

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public void setCurrentLatLng(LatLng latLng) {
        currentLatLng = latLng;
    }

    /**
     * Back closes an open drawer first; otherwise the map asks for confirmation through
     * ConfirmActionDialog, and any other fragment returns to the map.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            toggleDrawer();
        } else {
            if (currentFragment == mapFragment) {
                new ConfirmActionDialog(this).show();
            } else {
                switchFragment(mapFragment);
            }
        }
    }

    /**
     * The location receiver goes through the system registerReceiver, and the push receiver
     * through BroadcastManagerWrapper, so each must be unregistered through the same path.
     */
    private void registerReceivers() {
        locationReceiver = new LocationReceiver();
        IntentFilter intentFilter = new IntentFilter("com.gartenix.quicka.location");
        registerReceiver(locationReceiver, intentFilter);

        pushBroadcastHelper = BroadcastManagerWrapper.getInstance(this);
        xgReceiver = new XGBroadcastReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.gartenix.quicka.ACTION_XGPUSH");
        pushBroadcastHelper.registerReceiver(xgReceiver, intentFilter2);
    }

    private void unregisterReceivers() {
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
    }

    private void initSearchBar() {
        // applyMarkers is already created where it is declared, so this branch only runs if it was
        // somehow null.
        if (applyMarkers == null) {
            applyMarkers = new ArrayList<Marker>();
        }

        suggestionNames = new ArrayList<String>();
        searchEditText = (MapSearchEditText) findViewById(R.id.search_edittext);
        // The suggestion list backs the drop-down; the input-tips listener fills it as the text
        // changes.
        searchEditText.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.item_popon_list, suggestionNames));
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnItemClickListener(new SearchItemClickListener(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        // Clearing focus is posted so it runs after the view is laid out, not during creation.
        searchEditText.post(new SearchClearFocusTask(this));
        // Watches the content container for keyboard height changes and reports them to
        // SearchFocusCallback.
        searchBarHelper = new KeyboardHeightWatcher(contentContainer);
        searchBarHelper.addListener(new SearchFocusCallback(this));
    }

    /**
     * Runs only once, while aMap is null; the local mapFragment is the map view's
     * SupportMapFragment from the layout, not the field of the same name.
     */
    private void initMap() {
        if (aMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment)
                    getSupportFragmentManager().findFragmentById(R.id.map);
            aMap = mapFragment.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapClickListener(new SearchMapClickListener(this));
            refreshMapMarkers();
        }
    }

    /**
     * Clears every map overlay, including the position marker and the apply markers still listed
     * in applyMarkers, then redraws the position and queries applies near it when both stored
     * coordinates are present.
     */
    public void refreshMapMarkers() {
        if (aMap != null) {
            aMap.clear();
        }
        if (!TextUtils.isEmpty(AppConfig.CURRENT_STREET) && !TextUtils.isEmpty(AppConfig.CURRENT_DISTRICT)) {
            currentLatLng = new LatLng(Double.valueOf(AppConfig.CURRENT_STREET), Double.valueOf(AppConfig.CURRENT_DISTRICT));
            showCurrentMarker(currentLatLng);
            requestApplyListNear(currentLatLng);
        }
        // Called even without a position; onMapLoaded returns early while currentLatLng is null.
        onMapLoaded();
    }

    /**
     * Replaces the single position marker and then uploads the position, so each accepted location
     * change also sends an update to the server.
     */
    public void showCurrentMarker(LatLng latLng) {
        if (myLocationMarker != null)
            myLocationMarker.remove();
        myLocationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.pointer_my))
                .position(latLng));
        uploadCurrentPosition();
    }

    /**
     * The title carries the apply id as text, the key that removeApplyById and onMarkerClick read
     * back.
     */
    private Marker addApplyMarker(LatLng latLng, String title) {
        return aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.pointer_request))
                .position(latLng).title(title));
    }

    /**
     * Both info-window methods inflate the same layout and do not fill it from the marker.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return getLayoutInflater().inflate(R.layout.map_info_window, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return getLayoutInflater().inflate(R.layout.map_info_window, null);
    }

    /**
     * Zooms to level 15 on the current point, then moves the camera to bounds holding only that
     * point with 15 pixels of padding.
     */
    @Override
    public void onMapLoaded() {
        if (currentLatLng == null)
            return;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15));
        LatLngBounds bounds = new LatLngBounds.Builder().include(currentLatLng).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
    }

    /**
     * Toggles the HP panel for the apply behind a marker: clicking the marker of the already
     * selected row while the panel is visible hides it, otherwise the panel opens on that row.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        AppUtils.hideKeyboard(this);
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        String id = marker.getTitle();
        for (Marker marker1 : applyMarkers) {
            if (id != null && id.equals(marker1.getTitle())) {
                // The id text is parsed as an int and compared with the row's updateTime, which
                // fillApplyItem fills with the apply id cut to int.
                int oid = Integer.parseInt(id);
                for (int i = 0; i < applyItems.size(); i++) {
                    ProfileInfo profileInfo = applyItems.get(i);
                    if (oid == profileInfo.getUpdateTime()) {
                        if (mapFragment.getSelectedPosition() == i && mapFragment.getHpContainer().getVisibility() == View.VISIBLE) {
                            mapFragment.setHpVisible(false);
                        } else {
                            mapFragment.setHpVisible(true);
                            mapFragment.selectClient(i);
                        }
                        // Returning false lets the map run its default marker-click behavior as
                        // well.
                        return false;
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Each change in the search box sends a new input-tips request for the trimmed text, limited
     * to the current city; results go to SearchInputTipsListener.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(this, new SearchInputTipsListener(
                this));
        try {
            inputTips.requestInputtips(newText, AppConfig.CURRENT_CITY);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
    }

    /**
     * Handles the asynchronous POI reply: rCode 0 is success, 27 shows the network-error text, 32
     * shows the key-error text, and any other code is appended to the generic error text.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        hideSearchProgress();
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // A reply whose query is not the latest poiQuery is dropped, so a slow earlier
                // search cannot replace newer results.
                if (result.getQuery().equals(poiQuery)) {
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        // The map is cleared before the POI overlay is drawn, so the position and
                        // apply markers vanish until the nearby-list reply redraws the applies.
                        aMap.clear();
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                        LatLonPoint location = poiItems.get(0).getLatLonPoint();
                        // The apply list is requested around the first POI, so the search moves
                        // the client query to the place found.
                        requestApplyListNear(new LatLng(location.getLatitude(), location.getLongitude()));
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showCitySuggestions(suggestionCities);
                    } else {
                        ToastUtil.showLongToast(this, R.string.no_result);
                    }
                }
            } else {
                ToastUtil.showLongToast(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.showLongToast(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showLongToast(this, R.string.error_key);
        } else {
            ToastUtil
                    .showLongToast(this, getString(R.string.error_other) + rCode);
        }
    }

    public void onSearchClicked() {
        // An empty keyword only shows a prompt; any other text starts a POI search.
        searchKeyword = TextUtil.getText(searchEditText);
        if ("".equals(searchKeyword)) {
            ToastUtil.showLongToast(this, "请输入搜索关键字");
        } else {
            startPoiSearch();
        }
    }

    /**
     * 开始搜索
     */
    protected void startPoiSearch() {
        showSearchProgress();
        String city = "";
        if (!TextUtils.isEmpty(AppConfig.CURRENT_CITY)) {
            city = AppConfig.CURRENT_CITY;
        }
        // An empty city string is passed when AppConfig.CURRENT_CITY is unset; only the first page
        // of 10 results is asked for.
        poiQuery = new PoiSearch.Query(searchKeyword, "", city);
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(0);
        poiSearch = new PoiSearch(SearchClientActivity.this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 显示建议城市列表
     */
    private void showCitySuggestions(List<SuggestionCity> cities) {
        // Builds one line per suggested city with its name, city code and ad code, and shows them
        // all in one long toast.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        ToastUtil.showLongToast(this, infomation);
    }

    /**
     * 显示进度框
     */
    private void showSearchProgress() {
        // The dialog is created once and reused; being non-cancelable, it stays up until
        // hideSearchProgress runs in onPoiSearched.
        if (progressDialog2 == null) {
            progressDialog2 = new ProgressDialog(this);
        }
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog2.setIndeterminate(false);
        progressDialog2.setCancelable(false);
        progressDialog2.setMessage("正在搜索:\n" + searchKeyword);
        progressDialog2.show();
    }

    /**
     * 隐藏进度框
     */
    private void hideSearchProgress() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

    /**
     * Asks for every apply near latLng, with action TWO and no row limit; the reply is handled in
     * handleApplyList as the TWO case.
     */
    private void requestApplyListNear(LatLng latLng) {
        try {
            ApplyListRequest request = new ApplyListRequest();
            ListRequestQuery query = request.getQuery();
            QueryAction action = QueryAction.TWO;
            query.setAction(action);
            Table table = new Table();
            table.setLimit(Integer.MAX_VALUE);
            Where where = new Where();
            Address address = new Address();
            address.setLatitude(latLng.latitude);
            address.setLongitude(latLng.longitude);
            where.setAddress(address);
            table.setWhere(where);
            query.setTable(table);
            String json = PacketCodec.encode(request);
            apiClient.send(json, applyListCallback, QueryAction.toCode(action));
            // The loading view is only shown while the map fragment is current.
            if (currentFragment == mapFragment) {
                showLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks with action ONE and no location; handleApplyList's ONE case looks in this reply for an
     * apply already in status 2 and restores it as the selection.
     */
    public void requestSingleApply() {
        try {
            ApplyListRequest request = new ApplyListRequest();
            ListRequestQuery query = request.getQuery();
            QueryAction action = QueryAction.ONE;
            query.setAction(action);
            query.getTable().setLimit(Integer.MAX_VALUE);
            String json = PacketCodec.encode(request);
            apiClient.send(json, applyListCallback, QueryAction.toCode(action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RequestCallback2 applyListCallback = new SearchRequestCallback(this, this);

    /**
     * The request code is the action's code, so it tells whether a reply answers the nearby query
     * TWO or the own-apply query ONE; a status other than 0 shows the status and description in a
     * toast.
     */
    private void handleApplyList(String json, int code) {
        LogUtil2.log("getApplyList", json);
        try {
            ApplyListResponse result = PacketCodec.decode(json, ApplyListResponse.class);
            switch (result.getQuery().getStatus()) {
                case 0:
                    List<Apply> applys = result.getQuery().getApplys();
                    QueryAction action = QueryAction.fromCode(code);
                    switch (action) {
                        case ONE:
                            if (applys != null && applys.size() > 0) {
                                for (Apply apply : applys) {
                                    // Only the first apply with status 2 is restored; the loop
                                    // breaks after it.
                                    if (apply.getStatus() == 2) {
                                        LogUtil2.log("expire", apply.getExpire());
                                        onApplyStatusChanged(apply);
                                        break;
                                    }
                                }
                            }
                            if (needsFallbackSearch && applyItems.size() == 0)
                                showNoNearbyToast();
                            needsFallbackSearch = false;
                            break;
                        case TWO:
                            // Rebuilds both lists from scratch; clearing applyMarkers does not
                            // remove markers from the map, which refreshViews(true, true) passes
                            // to the map fragment as cleanMap.
                            applyItems.clear();
                            applyMarkers.clear();
                            if (applys != null)
                                for (Apply apply : applys) {
                                    addApplyItem(apply, false);
                                }
                            // Example: on the first load with no applies the toast is skipped and
                            // needsFallbackSearch is set, then the ONE request sent below shows
                            // the toast if applyItems is still empty when its reply comes.
                            if (!firstLoad && currentApplyId == 0 && (applys == null || applys.size() == 0)) {
                                showNoNearbyToast();
                            } else {
                                needsFallbackSearch = true;
                            }
                            // The first reply starts the ONE query for the salesman's own apply;
                            // later replies reload details of the selected apply, which
                            // requestApplyDetails skips when none is selected.
                            if (firstLoad) {
                                firstLoad = false;
                                requestInitialApplies();
                            } else {
                                requestApplyDetails();
                            }
                            refreshViews(true, true);
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    ToastUtil.showLongToast(this, result.getQuery().getStatus() + ": " + result.getQuery().getDesc());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNoNearbyToast() {
        ToastUtil.showLongToast(getActivity(), "未能搜索到附近匹配的客户信息");
    }

    /**
     * Updates the row that already has this apply's id; if none does, adds the apply at the front
     * of both lists.
     */
    public void highlightApply(Apply apply) {
        //find in list
        if (apply != null) {
            boolean done = false;
            for (ProfileInfo info : applyItems) {
                if (info.getUpdateTime() == apply.getId()) {
                    done = true;
                    fillApplyItem(info, apply);
                    break;
                }
            }
            if (!done) {
                addApplyItem(apply, true);
            }
        }
    }

    /**
     * A marker is added only when the apply has an address, while a row is always added, so the
     * two lists can differ in length and index.
     */
    public void addApplyItem(Apply item, boolean currentToFront) {
        // 添加订单到地图上
        Address address = item.getAddress();
        if (address != null) {
            LatLng point = new LatLng(address.getLatitude(), address.getLongitude());
            Marker marker = addApplyMarker(point, item.getId() + "");
            if (currentToFront) {
                applyMarkers.add(0, marker);
            } else {
                applyMarkers.add(marker);
            }
        }
        //添加列表项
        ProfileInfo profileInfo = new ProfileInfo();
        fillApplyItem(profileInfo, item);
        if (currentToFront) {
            applyItems.add(0, profileInfo);
        } else {
            applyItems.add(profileInfo);
        }
    }

    /**
     * Copies an apply into a row: updateTime gets the id cut to int, versionCode gets xpay, and
     * the flags follow which price and card fields are set.
     */
    public void fillApplyItem(ProfileInfo info, Apply apply) {
        info.setVersionCode(apply.getXpay());
        info.setUpdateTime((int) apply.getId());
        info.setVerified(!TextUtils.isEmpty(apply.getCarPrice()));
        info.setLocked(!TextUtils.isEmpty(apply.getHousePrice()) || !TextUtils.isEmpty(apply.getHouseArea()));
        info.setEnabled(apply.getIsCard() == 1);
        info.setCount(apply.getValue());
        if (apply.getAddress() != null) {
            ArrayList<Region> regions = apply.getAddress().getRegionInfo();
            if (regions != null && regions.size() > 0) {
                // The last region in the address list gives the row's signature text.
                info.setSignature(regions.get(regions.size() - 1).getName());
            }
            info.setAvatarUrl(apply.getAddress().getStreet());
        }
        info.setSortOrder((int) apply.getUser().getId());
        info.setMobile(apply.getUser().getImagePath());
        info.setNickname(apply.getUser().getRealName());
        info.setLevel(apply.getUser().getAge());
        // Four lookups in the local Item table, by type 5, 6, 7 and 18, turn the user's ids into
        // names; each lookup has its own try, so a failure is printed and only that field is left
        // unset.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
        try {
            Item item = dbHelper.findFirst(DbSelector.from(Item.class).where("type", "=", 5).and("id", "=", apply.getUser().getJobId()));
            info.setBankName(item.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Item item = dbHelper.findFirst(DbSelector.from(Item.class).where("type", "=", 6).and("id", "=", apply.getUser().getOverdueId()));
            info.setBankCode(item.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Item item = dbHelper.findFirst(DbSelector.from(Item.class).where("type", "=", 7).and("id", "=", apply.getUser().getCertificateId()));
            info.setBranch(item.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Item item = dbHelper.findFirst(DbSelector.from(Item.class).where("type", "=", 18).and("id", "=", apply.getUser().getStudyLevel()));
            info.setToken(item.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setAddress(apply.getUser().getMobile());
        info.setVip(apply.getIsCard() == 1 ? true : false);
        if (apply.getAddress() != null) {
            LatLng latLng = new LatLng(apply.getAddress().getLatitude(), apply.getAddress().getLongitude());
            // Distance in metres from the current position to the apply's address.
            info.setRate(AMapUtils.calculateLineDistance(currentLatLng, latLng));
        }
    }

    private RequestCallback2 applyDetailsCallback = new ApplyDetailsCallback(this, this);

    private RequestCallback2 applyUpdateCallback = new ApplyUpdateCallback(this, this);

    public Activity getActivity() {
        return this;
    }

    /**
     * Removes line breaks, tabs and then every whitespace character, so "a b\n" becomes "ab".
     */
    public static String stripWhitespace(String str) {
        String result = "";
        result = str.replaceAll("\n", "");
        result = result.replaceAll("\r", "");
        result = result.replaceAll("\"", "\"");
        result = result.replaceAll("\t", "");
        result = result.replaceAll("\\s", "");
        return result;
    }

    private void downloadFile(String fileUrl) {
        // A random number from 0 to 99 prefixes the file name taken after the last slash of the
        // URL, so a URL ending in "app.apk" with 42 drawn saves as "t42_app.apk".
        int num = new Random().nextInt(100);
        String filename = "t" + num + "_" + fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
        String sdCardDir = "";

        /** 判断SD卡是否存在 */
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // The download folder is on external storage when it is mounted, otherwise under the data
        // directory.
        if (sdcardExist) {
            sdCardDir = Environment.getExternalStorageDirectory() + "/download/";
        } else {
            sdCardDir = Environment.getDataDirectory() + "/download/";
        }
        fileDownloader.download(fileUrl, sdCardDir + filename, true, true,
                new ApkDownloadCallback(this));
    }

    /**
     * 开启一个后台异步任务
     *
     */
    public class VersionCheckTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Waits five seconds on a background thread, then onPostExecute, on the main thread,
         * fetches the version page and passes the reply to VersionCheckCallback.
         */
        public final SearchClientActivity activity = SearchClientActivity.this;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            fileDownloader.send(HttpRequest2.HttpMethod.GET, "https://app.example/version.html", new VersionCheckCallback(this));
        }
    }

    /**
     * Returns the installed package's version name, or null if it cannot be read.
     */
    private String getAppVersionName() {
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return versionName;
    }

    public class XGBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the push type and id to the handler as what and arg1; missing extras become
            // 0, and type 0 falls to the default branch of handleXgPush.
            if (intent.getAction().equals("com.gartenix.quicka.ACTION_XGPUSH")) {
                int msgType = intent.getIntExtra("type", 0);
                int id = intent.getIntExtra("id", 0);
                LogUtil2.log("XGBroadcastReceiver", msgType + ": " + id);
                handler.sendMessage(handler.obtainMessage(msgType, id, 0));
            }
        }

    }

    /**
     * Holds the activity weakly, so queued messages do not keep it reachable; a message arriving
     * after it is collected is dropped.
     */
    static class ApplyHandler extends Handler {
        WeakReference<SearchClientActivity> mActivity;

        ApplyHandler(SearchClientActivity activity) {
            mActivity = new WeakReference<SearchClientActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchClientActivity theActivity = mActivity.get();
            int msgType = msg.what;
            int id = msg.arg1;
            if (theActivity != null)
                theActivity.handleXgPush(msgType, id);
        }
    }

    private ApplyHandler handler = new ApplyHandler(this);

    /**
     * Click handler for taking an apply; the id and preset price are copied from the row when the
     * listener is built.
     */
    public class ApplyClickListener implements View.OnClickListener {
        private long applyId;
        private int presetPayType = -1;

        public ApplyClickListener(ProfileInfo info) {
            this.applyId = info.getUpdateTime();
            this.presetPayType = info.getVersionCode();
        }

        @Override
        public void onClick(View v) {
            AppUtils.hideKeyboard(SearchClientActivity.this);
            // A salesman whose audit status is not 1 only sees a notice; otherwise nothing happens
            // while an update is in flight.
            if (AppConfig.currentSalesman.getAuditStatus() != 1) {
                TextDialog dialog = new TextDialog(getActivity());
                dialog.setMessage("审核期间无法接单");
                dialog.show();
            } else if (!updateLoading) {
                pendingApplyId = applyId;
                // With no preset price the fee is 5 whether or not the row is verified or locked,
                // and 0 when the row is the remembered selection; a preset of zero or more is used
                // as is.
                if (presetPayType < 0) {
                    payMoney = 5;
                    ProfileInfo item = findApplyItemById(applyId);
                    if (item.isVerified()) {
                        payMoney = 5;
                    }
                    if (item.isLocked()) {
                        payMoney = 5;
                    }
                    if (item.isRemember()) {
                        payMoney = 0;
                    }
                } else {
                    payMoney = presetPayType;
                }
                // Example: a balance of 3 against a fee of 5 opens PayActivity with that amount,
                // and the take continues in onActivityResult; a balance of 5 or more takes the
                // apply at once with action ONE.
                if (AppConfig.currentSalesman.getRmb() < payMoney) {
                    Intent intent = new Intent(SearchClientActivity.this, PayActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("money", payMoney);
                    startActivityForResult(intent, REQUEST_PAY);
                } else {
                    currentApplyId = applyId;
                    requestApplyUpdate(QueryAction.ONE);
                }
            }
        }
    }
    /**
     * Static accessors give the separate listener, callback and task classes access to the private
     * state and methods listed here.
     */
    public static Vibrator getVibrator(SearchClientActivity a) { return a.vibrator; }
    public static CountdownTimer getShakeDetector(SearchClientActivity a) { return a.shakeDetector; }
    public static MapSearchEditText getSearchEditText(SearchClientActivity a) { return a.searchEditText; }
    public static void setSearchKeyword(SearchClientActivity a, String v) { a.searchKeyword = v; }
    public static List<String> getSuggestionNames(SearchClientActivity a) { return a.suggestionNames; }
    public static void setSuggestionNames(SearchClientActivity a, List<String> v) { a.suggestionNames = v; }
    public static long getCurrentApplyId(SearchClientActivity a) { return a.currentApplyId; }
    public static void setCurrentApplyId(SearchClientActivity a, long v) { a.currentApplyId = v; }
    public static boolean isNeedsFallbackSearch(SearchClientActivity a) { return a.needsFallbackSearch; }
    public static void setNeedsFallbackSearch(SearchClientActivity a, boolean v) { a.needsFallbackSearch = v; }
    public static List<ProfileInfo> getApplyItems(SearchClientActivity a) { return a.applyItems; }
    public static CardShareController getRoleManager(SearchClientActivity a) { return a.roleManager; }
    public static void setOrdering(SearchClientActivity a, boolean v) { a.isOrdering = v; }
    public static int getPayMoney(SearchClientActivity a) { return a.payMoney; }
    public static Fragment getCurrentFragment(SearchClientActivity a) { return a.currentFragment; }
    public static void triggerAlertNewOrder(SearchClientActivity a) { a.alertNewOrder(); }
    public static void forwardApplyList(SearchClientActivity a, String json, int code) { a.handleApplyList(json, code); }
    public static String getVersionName(SearchClientActivity a) { return a.getAppVersionName(); }
    public static void startDownload(SearchClientActivity a, String url) { a.downloadFile(url); }
}
