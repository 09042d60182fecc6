/*
 * Runs an apply-tracking screen. It combines a map that has place search and markers for nearby
 * salesmen, a card area whose views follow the showCard and applyIssued flags, and a salesman
 * panel with a masked ID number plus SMS and dial actions. Data arrives three ways: JSON requests
 * sent through apiClient whose replies go to the RequestCallback2 fields, push broadcasts that
 * XGBroadcastReceiver turns into IncomingHandler messages ending in onHandlerMessage, and AMap
 * search listeners. The shared state is applyList, applyId, salesman and the two flags, and the
 * state methods all finish in updateViews, which matches the views to that state. The public
 * static accessors at the end let the separate listener and callback classes read and change this
 * private state.
 */
package com.gartenix.quicka.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Address;
import com.gartenix.business.model.Apply;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.Where;
import com.gartenix.business.packet.ApplyDetailsRequest;
import com.gartenix.business.packet.ApplyListRequest;
import com.gartenix.business.packet.ApplyUpdateRequest;
import com.gartenix.business.packet.PositionListRequest;
import com.gartenix.business.packet.PositionListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Table;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hss.LoginActivity3;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.quicka.view.CancelableTextView;
import com.gartenix.quicka.view.MapSearchEditText;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ConfirmDialog;
import unnamed.AdWebViewClient;
import unnamed.AppConfig;
import unnamed.SessionState;
import unnamed.QuickaDatabase;
import unnamed.BaseDialog;
import unnamed.BroadcastManagerWrapper;
import unnamed.ShareDialog;
import unnamed.ConfirmActionDialog;
import unnamed.DrawerActivity;
import unnamed.QueryAction;
import unnamed.ApkDownloadCallback2;
import unnamed.ApplyListHandler;
import unnamed.ApplyUpdateHandler;
import unnamed.FileDownloader;
import unnamed.HttpRequest2;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.InputTipsAdapterListener;
import unnamed.JsonUtil;
import unnamed.KeyboardHeightWatcher;
import unnamed.LogUtil2;
import unnamed.PersonalCenterFragment;
import unnamed.RequestCallback2;
import unnamed.SwitchModeClickListener;
import unnamed.TextUtil;
import unnamed.ToastUtil;
import unnamed.TransactCardCallback;
import unnamed.TransactCardCancelButtonListener;
import unnamed.TransactCardCancelListener;
import unnamed.TransactCardClearFocusTask;
import unnamed.TransactCardConfirmClickListener;
import unnamed.TransactCardDismissClickListener;
import unnamed.TransactCardEditorActionListener;
import unnamed.TransactCardItemClickListener;
import unnamed.TransactCardKeyboardListener;
import unnamed.TransactCardMapClickListener;
import unnamed.TransactCardNextClickListener;
import unnamed.TransactCardSubmitClickListener;
import unnamed.TransactCardTextHandler;
import unnamed.CardShareController;
import unnamed.VersionCheckHandler;
import unnamed.ViewInjector;

/**
 * Implements TextWatcher to request input tips as the search box changes, OnMapLoadedListener to
 * centre the camera once tiles load, and OnPoiSearchListener to receive place-search results.
 */
public class TransactCardActivity extends DrawerActivity implements TextWatcher,
        AMap.OnMapLoadedListener, PoiSearch.OnPoiSearchListener {
    /**
     * Dialog built on the R.layout.fragment_dialog_activity_updateapp layout; its one button is
     * wired to TransactCardCancelButtonListener.
     */
    public class NoticeDialog extends BaseDialog {
        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout is inflated in the constructor, so contentView already holds it by the
            // time onCreate looks up the button.
            Button btn_cancle_confirm = (Button) this.contentView.findViewById(R.id.btn_cancle_confirm);
            
            btn_cancle_confirm.setOnClickListener(new TransactCardCancelButtonListener(this));
        }

        public NoticeDialog(final Context context) {
            super(context);
            inflateLayout(R.layout.fragment_dialog_activity_updateapp);
        }
    }
    
    /**
     * Two-button dialog shown when a salesman times out; the public activity field lets the
     * external click listeners reach the enclosing screen, for example to read its timeoutApplyId.
     */
    public class TimeoutDialog extends BaseDialog {
        public final TransactCardActivity activity = TransactCardActivity.this;
        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button btnOK = (Button) this.contentView.findViewById(R.id.btn_cancle_confirm);
            Button btnCancel = (Button) this.contentView.findViewById(R.id.btn_dialog_cancel);
            
            btnOK.setOnClickListener(new TransactCardConfirmClickListener(this));
            btnCancel.setOnClickListener(new TransactCardDismissClickListener(this));
        }

        protected TimeoutDialog(final Context context) {
            super(context);
            // Not cancelable, so back or an outside touch cannot close it; the user has to press
            // OK or Cancel.
            this.setCancelable(false);
            inflateLayout(R.layout.dialog_cancel_apply_timeout);
        }
    }
    
    /**
     * Waits five seconds on a background thread, then, back on the UI thread, sends a GET for the
     * version page through httpClient; the reply is handled by VersionCheckHandler.
     */
    public class VersionCheckTask extends AsyncTask<Void, Integer, Void> {
        public final TransactCardActivity activity = TransactCardActivity.this;
        @Override
        protected Void doInBackground(final Void... params) {
            return this.waitFiveSeconds(params);
        }

        @Override
        protected void onPostExecute(final Void result) {
            this.onVersionChecked(result);
        }

        VersionCheckTask() {
        }

        protected Void waitFiveSeconds(final Void... params) {
            try { Thread.sleep(5000); }
            catch (final InterruptedException e) { e.printStackTrace(); }
            return null;
        }

        /**
         * Called from onPostExecute on the main thread; httpClient is only created at the end of
         * onCreate, so the task must run after that.
         */
        protected void onVersionChecked(final Void result) {
            super.onPostExecute(result);
            TransactCardActivity.this.httpClient.request(
                    HttpRequest2.HttpMethod.GET,
                    "https://www.cardservice.example/version.html",
                    new VersionCheckHandler(VersionCheckTask.this));
        }
    }
    
    /**
     * Forwards each message's what and arg1 to the activity; the weak reference does not keep the
     * activity alive.
     */
    static class IncomingHandler extends Handler {
        WeakReference<TransactCardActivity> activityRef;

        @Override
        public void handleMessage(final Message msg) {
            final TransactCardActivity a = this.activityRef.get();
            final int incomingWhat = msg.what;
            final int incomingArg = msg.arg1;
            // Once the activity has been collected, get() returns null and the message is dropped.
            if (a != null) { a.onHandlerMessage(incomingWhat, incomingArg); }
        }

        IncomingHandler(final TransactCardActivity context) {
            this.activityRef = new WeakReference<TransactCardActivity>(context);
        }
    }
    
    /**
     * Turns push broadcasts into handler messages. It is registered through the local broadcast
     * wrapper, not the system, in initReceivers.
     */
    public class XGBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("com.gartenix.quicka.ACTION_XGPUSH")) {
                int id = intent.getIntExtra("id", 0);
                final int type = intent.getIntExtra("type", 0);
                LogUtil2.d(XGBroadcastReceiver.class.getSimpleName(), "" + type + ": " + id);
                // The type extra becomes msg.what and the id extra becomes msg.arg1. A broadcast
                // with no type yields what 0, which onHandlerMessage ignores in its default
                // branch.
                TransactCardActivity.this.handler.sendMessage(TransactCardActivity.this.handler.obtainMessage(type, id, 0));
            }
        }
    }
    
    /**
     * Registered with the system in initReceivers. On the location action it re-reads the stored
     * coordinates and moves the marker.
     */
    public class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.gartenix.quicka.location")) {
                showSavedLocation();
            }
        }
    }
    
    public static final String EXTRA_ISSUE_SUCCESS = "ISSUE_SUCCESS";
    public static final String EXTRA_APPLY_ID = "apply_id";
    public static final String EXTRA_APPLY_USER = "apply_user";

    public static final String EXTRA_STORE_GO = "STORE_GO";
    public static final String EXTRA_ON_LOAD = "ON_LOAD";
    @ViewInject(R.id.iv_adver)
    private ImageView cardImageView;
    @ViewInject(R.id.layout_quicka_card)
    private RelativeLayout cardLayout;
    @ViewInject(R.id.iv_adver_close)
    private ImageView adImageView;
    @ViewInject(R.id.layout_adver_active)
    private RelativeLayout adLayout;
    @ViewInject(R.id.wv_adver)
    private WebView adWebView;
    @ViewInject(R.id.mapContainer)
    private FrameLayout mapContainer;
    @ViewInject(R.id.unissued)
    private CancelableTextView unissuedLabel;
    @ViewInject(R.id.issued)
    private CancelableTextView issuedLabel;
    @ViewInject(R.id.salesmanPanel)
    private RelativeLayout salesmanPanel;
    @ViewInject(R.id.noteContainer)
    private FrameLayout noteContainer;
    @ViewInject(R.id.phoneContainer)
    private FrameLayout phoneContainer;
    @ViewInject(R.id.salesmanPhoto)
    private ImageView salesmanPhoto;
    @ViewInject(R.id.salesmanNameText)
    private TextView salesmanNameText;
    @ViewInject(R.id.bankLabel)
    private TextView bankLabel;
    @ViewInject(R.id.bankNameText)
    private TextView bankNameText;
    @ViewInject(R.id.idNumberText)
    private TextView idNumberText;
    /**
     * showCard and applyIssued together pick which card, map, label and salesman views updateViews
     * shows.
     */
    private boolean showCard;
    private boolean applyIssued;
    @ViewInject(R.id.searchTipsEdit)
    private MapSearchEditText searchEditText;
    private AMap aMap;
    private Marker locationMarker;
    private LatLng currentLocation;
    private PoiResult poiResult;
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private LocationReceiver locationReceiver;
    private List<String> suggestions;
    /**
     * 0 means no apply is selected; requestApplyDetails skips id 0, and resetState and removeApply
     * set it back to 0.
     */
    private long applyId;
    /**
     * Set by showTimeoutDialog to the timed-out apply's id, or to 0 when that id is not in
     * applyList.
     */
    private long timeoutApplyId;
    private Salesman salesman;
    private XGBroadcastReceiver xgReceiver;
    private BroadcastManagerWrapper localBroadcastManager;
    /**
     * Watches the content container for keyboard height changes and notifies
     * TransactCardKeyboardListener.
     */
    private KeyboardHeightWatcher listAdapter;
    private FileDownloader httpClient;
    CardShareController userManager;
    @ViewInject(R.id.iv_icon_left)
    private ImageButton transactButton;

    private String searchKeyword = "";
    private ProgressDialog progressDialog3 = null;
    
    private ArrayList<Apply> applyList = new ArrayList<Apply>();
    /**
     * Starts true so the first onStart with a logged-in user loads the apply list; reloadIfNeeded
     * clears it before each request.
     */
    private boolean needsRefresh = true;
    /**
     * Makes updateViews set the top margins only once, on its first call.
     */
    private boolean layoutPending = true;
    public boolean issueSuccess = true;
    public boolean showNoticeOnLoad = true;
    /**
     * The callbacks are built during field initialisation, so they hold this activity before
     * onCreate has run.
     */
    private RequestCallback2 applyListCallback = new ApplyListHandler(this, this);
    private RequestCallback2 applyDetailCallback = new TransactCardCallback(this, this);
    private RequestCallback2 applyUpdateCallback = new ApplyUpdateHandler(this, this);

    RequestCallback2 positionCallback = new TransactCardTextHandler(this, this);
    private IncomingHandler handler;
    private final int initialMode;

    
    public TransactCardActivity() {
        super();
        // The handler is created here rather than in onCreate, so it exists before any receiver
        // can post to it.
        this.handler = new IncomingHandler(TransactCardActivity.this);
        this.initialMode = 1;
        return;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because updateViews and the init methods below use the
        // injected views.
        ViewInjector.inject(this, inflateContent(R.layout.activity_transact_card));
        this.userManager = CardShareController.create(this, CardShareController.ShareAccountType.USER);
        this.initTitleBar();
        this.replaceFragment(new PersonalCenterFragment());
        
        this.updateViews();
        this.initClickListeners();
        this.initReceivers();
        this.initMap();
        this.initSearch();
        
        // Runs after the views and map are set up, since showWaitingState calls updateViews on the
        // injected views.
        this.handleIntent(this.getIntent());
        this.httpClient = new FileDownloader();
        this.adWebView.setWebViewClient(new AdWebViewClient(this));
        
        return;
    }
    
    /**
     * Works only while MApplication status is 1 and a current user exists. A set
     * SessionState.dataChanged is turned into needsRefresh and reset, so a change that another
     * screen reports causes exactly one reload here.
     */
    private void reloadIfNeeded() {
        if (MApplication.getStatus() == 1 &&
                AppConfig.currentUser != null) {
            if (SessionState.dataChanged) {
                this.needsRefresh = true;
                SessionState.dataChanged = false;
            }
            
            if (this.needsRefresh) {
                this.needsRefresh = false;
                this.requestApplyList();
            }
        }
        
        return;
    }
    
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        LogUtil2.d("onNewIntent", "--------------------------------------------------------------onNewIntent");
        this.handleIntent(intent);
        return;
    }
    
    private void handleIntent(final Intent intent) {
        if (intent.getBooleanExtra(EXTRA_ISSUE_SUCCESS, false)) {
            // The id is read as an int extra defaulting to 0, so an intent without it leaves no
            // selected apply.
            this.applyId = intent.getIntExtra(EXTRA_APPLY_ID, 0);
            this.issueSuccess = true;
            this.needsRefresh = true;
            this.showWaitingState();
        }
        if (intent.getBooleanExtra(EXTRA_STORE_GO, false)) {
            // STORE_GO is checked on its own, so one intent can both show the waiting state and
            // open the drawer.
            this.drawerLayout.openDrawer(android.view.Gravity.LEFT);
        }
        return;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterLocationReceiver();
        // Relies on initReceivers having run in onCreate; otherwise localBroadcastManager would be
        // null here.
        this.localBroadcastManager.unregisterReceiver(this.xgReceiver);
        return;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share controller gets every activity result so it can finish flows it started from
        // ShareDialog.
        this.userManager.onActivityResult(requestCode, resultCode, data);
        return;
    }

    @Override
    public void onBackPressed() {
        // With the drawer closed, back never finishes the activity directly; it opens
        // ConfirmActionDialog instead.
        if (this.isDrawerOpen()) {
            this.toggleDrawer();
        } else {
            new ConfirmActionDialog(this).show();
        }
    }

    /**
     * The location receiver goes through the system broadcast registry and the push receiver
     * through the local wrapper; onDestroy unregisters each one through the same route.
     */
    private void initReceivers() {
        this.locationReceiver = new LocationReceiver();
        IntentFilter intentFilter = new IntentFilter("com.gartenix.quicka.location");
        this.registerReceiver(this.locationReceiver, intentFilter);
        
        this.localBroadcastManager = BroadcastManagerWrapper.getInstance(this);
        this.xgReceiver = new XGBroadcastReceiver();
        this.localBroadcastManager.registerReceiver(this.xgReceiver, new IntentFilter("com.gartenix.quicka.ACTION_XGPUSH"));
        return;
    }
    
    private void unregisterLocationReceiver() {
        // The null check and reset let this run more than once without unregistering a receiver
        // twice.
        if (this.locationReceiver != null) {
            unregisterReceiver(this.locationReceiver);
            this.locationReceiver = null;
        }
    }

    /**
     * The adapter is backed by the suggestions list, so the tips listener fills the dropdown by
     * changing that list. Text changes, item picks and the editor action each go to a separate
     * handler.
     */
    private void initSearch() {
        this.suggestions = new ArrayList<String>();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this.getApplicationContext(), 
                R.layout.tips_text_item, 
                this.suggestions);
        
        this.searchEditText.setAdapter(adapter);
        this.searchEditText.addTextChangedListener(this);
        this.searchEditText.setOnItemClickListener(new TransactCardItemClickListener(this));
        this.searchEditText.setOnEditorActionListener(new TransactCardEditorActionListener(this));
        // Posted so that clearing focus runs after the view is attached and laid out.
        this.searchEditText.post(new TransactCardClearFocusTask(this));
        
        // The watcher measures contentContainer, so it must be created after the content layout is
        // inflated.
        this.listAdapter = new KeyboardHeightWatcher(contentContainer);
        this.listAdapter.addListener(new TransactCardKeyboardListener(this));
        return;
    }
    
    private void initMap() {
        // The null guard makes this set up the map and listeners only once, even if it is called
        // again.
        if (this.aMap == null) {
            this.aMap = ((SupportMapFragment) this
                    .getSupportFragmentManager()
                    .findFragmentById(R.id.map))
                    .getMap();
            this.aMap.setOnMapLoadedListener(this);
            this.aMap.setOnMapClickListener(new TransactCardMapClickListener(this));
            // The marker is placed at once; the camera only moves later, in onMapLoaded, using the
            // currentLocation set here.
            this.showSavedLocation();
        }
    }
    
    private void showSavedLocation() {
        // Parses AppConfig.CURRENT_STREET as the latitude and CURRENT_DISTRICT as the longitude.
        // If either is empty nothing happens, and a non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(AppConfig.CURRENT_STREET) &&
                !TextUtils.isEmpty(AppConfig.CURRENT_DISTRICT)) {
            LatLng latLng = new LatLng(
                    Double.valueOf(AppConfig.CURRENT_STREET), 
                    Double.valueOf(AppConfig.CURRENT_DISTRICT));
            this.currentLocation = latLng;
            this.showLocationMarker(latLng);
            this.requestNearbySalesmen(latLng);
        }
        return;
    }
    
    private void showLocationMarker(final LatLng latLng) {
        // Removing the previous marker keeps at most one location marker on the map.
        if (this.locationMarker != null) {
            this.locationMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5F, 0.5F)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                .position(latLng);
        this.locationMarker = this.aMap.addMarker(markerOptions);
        return;
    }
    
    /**
     * Salesman markers are never removed here and build up across calls until onPoiSearched clears
     * the whole map.
     */
    private void addSalesmanMarker(final LatLng latLng) {
        MarkerOptions options = new MarkerOptions().anchor(0.5F, 0.5F)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher))
                .position(latLng);
        this.aMap.addMarker(options);
    }

    @Override
    public void onMapLoaded() {
        // Zoom level 15; if no saved location exists yet the camera is left where it is.
        if (this.currentLocation != null) {
            this.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.currentLocation, 15));
        }
        return;
    }
    
    private void initClickListeners() {
        this.noteContainer.setOnClickListener(new TransactCardSubmitClickListener(this));
        this.phoneContainer.setOnClickListener(new TransactCardNextClickListener(this));
        return;
    }

    /**
     * Sets needsRefresh first, so when the user comes back from ApplyrecordActivity, onStart
     * reloads the apply list.
     */
    public void setupDrawerListener() {
        this.needsRefresh = true;
        Intent i = new Intent(getActivity(), ApplyrecordActivity.class);
        i.putExtra("type", 1);
        startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title-bar avatar is loaded only for a logged-in user; reloadIfNeeded runs either way
        // and does its own login check.
        if (MApplication.getStatus() == 1 &&
                AppConfig.currentUser != null) {
            ImageLoader.getInstance().displayImage("http://www.cardservice.example/uploadfiles/"
                    + AppConfig.currentUser.getImagePath(), 
                                this.getTitleBar().imageView);
        }
        this.reloadIfNeeded();
        return;
    }
    
    private void updateViews() {
        this.transactButton.setVisibility(this.showCard? View.GONE : View.VISIBLE);
        // The top margin is 20% of the display height, for example 384 px on a 1920 px screen, and
        // is applied once to both the card image and the card layout.
        if (this.layoutPending) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardImageView.getLayoutParams();
            lp.setMargins(0, (int) (getWindowManager().getDefaultDisplay()
                    .getHeight() * 0.2), 0, 0);
            cardImageView.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) cardLayout
                    .getLayoutParams();
            lp2.setMargins(0, (int) (getWindowManager().getDefaultDisplay()
                    .getHeight() * 0.2), 0, 0);
            cardLayout.setLayoutParams(lp2);
            this.layoutPending = false;
        }
        this.cardImageView.setVisibility(this.showCard? View.VISIBLE : View.GONE);
        // The card layout follows MApplication.deviceId, not showCard, so once closeADV nulls
        // deviceId it stays hidden on later updates.
        this.cardLayout.setVisibility(MApplication.deviceId != null?
                View.VISIBLE : View.GONE);
        this.mapContainer.setVisibility(this.showCard? View.VISIBLE : View.GONE);
        this.unissuedLabel.setVisibility(this.applyIssued? View.GONE : View.VISIBLE);
        this.issuedLabel.setVisibility(this.applyIssued? View.VISIBLE : View.GONE);
        this.salesmanPanel.setVisibility(this.applyIssued? View.VISIBLE : View.GONE);
        this.noteContainer.setVisibility(this.applyIssued? View.VISIBLE : View.GONE);
        // With no salesman the panel is reset to the default picture and empty texts, so nothing
        // from an earlier apply remains.
        if (this.salesman != null) {
            this.showSalesman(this.salesman);
        } else {
            this.salesmanPhoto.setImageResource(R.drawable.defaultpicture);
            this.salesmanNameText.setText("");
            this.bankLabel.setVisibility(View.INVISIBLE);
            this.bankNameText.setText("");
            this.idNumberText.setText("");
        }
        return;
    }

    private void initTitleBar() {
        // Title-bar mode 4098 is the normal mode that onBackClick returns to after goADV switches
        // to 4099.
        this.setTitleBarMode(4098);
        this.setTitle("办理信用卡");
        return;
    }

    private void requestApplyList() {
        ApplyListRequest request = new ApplyListRequest();
        // The limit is set to Integer.MAX_VALUE so the server returns every apply in one page.
        request.getQuery().getTable().setLimit(Integer.MAX_VALUE);
        request.getQuery().setAction(QueryAction.ONE);

        try {
            String json = JsonUtil.toJson(request);
            this.apiClient.request(json, this.applyListCallback, 0);
            // Loading is shown only after the request is handed off; if serialising throws, no
            // request is sent and no indicator appears.
            this.showLoading();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    private void requestApplyDetails(final long id) {
        // id 0 means no apply, so no request is sent.
        if (id == 0)
            return;

        ApplyDetailsRequest request = new ApplyDetailsRequest();
        request.getQuery().setId(id);

        try {
            String json = JsonUtil.toJson(request);
            this.apiClient.request(json, this.applyDetailCallback, 0);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Does nothing for a null salesman or one with id -1. Any exception, such as a bank lookup
     * that finds nothing, is printed, and the fields already set are left as they are.
     */
    private synchronized void showSalesman(final Salesman salesman) {
        if (salesman == null || salesman.getId() == -1)
            return;

        try {
            this.salesmanNameText.setText(salesman.getRealName());
            this.bankLabel.setVisibility(View.VISIBLE);
            this.bankNameText.setText(QuickaDatabase.getInstance(this.getActivity())
                    .queryBankById(salesman.getBankId()).getName());
            // mask the ID number, keeping the first six and last four characters
            StringBuilder idBuilder = new StringBuilder(salesman.getIdNumber());
            // For an 18-character ID, indices 6 to 13 become '*', giving six plain, eight masked
            // and four plain characters; an ID of 10 characters or fewer is shown unmasked.
            for (int i = 0; i < idBuilder.length(); i++) {
                if (i > 5 && i < idBuilder.length() - 4) {
                    idBuilder.replace(i, i + 1, "*");
                }
            }
            
            this.idNumberText.setText(idBuilder.toString());
            ImageLoader.getInstance().displayImage(
                    "http://www.cardservice.example/uploadfiles/" + salesman.getImagePath(),
                    this.salesmanPhoto);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return;
    }
    
    private void updateApply(final QueryAction action, final long applyId) {
        ApplyUpdateRequest request = new ApplyUpdateRequest();
        request.getQuery().setId(applyId);
        request.getQuery().setAction(action);

        try {
            final String json = JsonUtil.toJson(request);
            // The action's numeric code goes as the third request argument, where requestApplyList
            // passes 0 and requestNearbySalesmen passes 1.
            this.apiClient.request(json, this.applyUpdateCallback,
                    QueryAction.codeOf(action));
            this.showLoading();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows the card with the issued label and the salesman panel; the salesman itself is kept.
     */
    public void showIssuedState() {
        this.showCard = true;
        this.applyIssued = true;
        this.updateViews();
    }

    /**
     * Clears the salesman so that updateViews blanks the panel while the card waits to be issued.
     */
    public void showWaitingState() {
        this.showCard = true;
        this.applyIssued = false;
        this.salesman = null;
        this.updateViews();
    }

    /**
     * Besides clearing the selection, it puts back the issued label text that push type 5
     * replaces.
     */
    public void resetState() {
        this.applyId = 0;
        this.showCard = false;
        this.applyIssued = false;
        this.salesman = null;
        this.issuedLabel.setText(R.string.card_issued);
        this.updateViews();
    }

    /**
     * Has the same effect as showWaitingState.
     */
    public void showPendingState() {
        this.showCard = true;
        this.applyIssued = false;
        this.salesman = null;
        this.updateViews();
    }

    @OnClick(R.id.iv_icon_left)
    public void transactCard(final View view) {
        // A user who is not logged in is sent to LoginActivity3 with client extra 1 instead of the
        // application form.
        if (MApplication.getStatus() == 1 &&
                AppConfig.currentUser != null) {
            FillClientInfoActivity.start(TransactCardActivity.this);
        } else {
            Intent mIntent = new Intent(this, LoginActivity3.class);
            mIntent.putExtra("client", 1);
            this.startActivity(mIntent);
        }
    }

    @OnClick(R.id.iv_adver_close)
    public void goADV(final View view) {
        // Works only while MApplication.userId is set. It switches the title bar to mode 4099 and
        // loads the ServerSettings page for that user with JavaScript enabled.
        if (MApplication.userId != null) {
            this.setTitleBarMode(4099);
            this.adWebView.setVisibility(View.VISIBLE);
            adWebView.getSettings().setJavaScriptEnabled(true);
            adWebView.loadUrl(ServerSettings.url(MApplication.userId));
        }
    }
    
    @Override
    public void onBackClick() {
        // Undoes goADV: restores mode 4098, hides the web view and stops any page still loading.
        this.setTitleBarMode(4098);
        this.adWebView.setVisibility(View.GONE);
        this.adWebView.stopLoading();
    }
    
    @OnClick(R.id.layout_adver_active)
    public void closeADV(final View view) {
        // Clearing deviceId also keeps updateViews from showing the card layout again; clearing
        // userId disables goADV.
        this.cardLayout.setVisibility(View.GONE);
        MApplication.deviceId = null;
        MApplication.userId = null;
    }
    

    @OnClick(R.id.btn_note)
    public void noteBtnPress(final View view) {
        // Without a salesman or a mobile number, the tap does nothing.
        if (this.salesman == null || TextUtils.isEmpty(this.salesman.getMobile()))
            return;
        Intent i = new Intent();
        i.setAction(android.content.Intent.ACTION_VIEW);
        i.setType("vnd.android-dir/mms-sms");
        i.setData(Uri.parse("smsto:" + salesman.getMobile()));
        startActivity(i);
        return;
    }

    @OnClick(R.id.btn_phone)
    public void phoneBtnPress(final View view) {
        if (this.salesman == null || TextUtils.isEmpty(this.salesman.getMobile())) {
            return;
        }
        Intent i = new Intent();
        i.setAction(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel:" + salesman.getMobile()));
        startActivity(i);
        return;
    }
    
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
    
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Every change, including deletions, starts a new input-tips request for the trimmed text
        // in AppConfig.CURRENT_CITY; the results go to InputTipsAdapterListener.
        String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(TransactCardActivity.this,
                new InputTipsAdapterListener(this));
        try {
            inputTips.requestInputtips(newText, AppConfig.CURRENT_CITY);
        } catch (final AMapException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onPoiItemDetailSearched(final PoiItemDetail detail, final int rCode) {
    }
    
    @Override
    public void onPoiSearched(final PoiResult result, final int rCode) {
        this.hideSearchProgress();
        // Code 0 is success; 27 and 32 show the network and key error strings, and any other code
        // is appended to the generic error text.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // Only results for the latest poiQuery are used, so a reply to an older search
                // that arrives late is ignored.
                if (result.getQuery().equals(this.poiQuery)) {
                    this.poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing the map also removes the location marker and any salesman
                        // markers before the POI overlay is drawn.
                        aMap.clear();

                        PoiOverlay poiOverlay = new PoiOverlay(aMap,
                                poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();

                        LatLonPoint llp = poiItems.get(0).getLatLonPoint();
                        // Nearby salesmen are requested around the first POI, so new salesman
                        // markers appear near the top search hit.
                        this.requestNearbySalesmen(new LatLng(llp.getLatitude(), llp.getLongitude()));
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        this.showSuggestedCities(suggestionCities);
                    } else {
                        ToastUtil.showLongToast(
                                TransactCardActivity.this,
                                R.string.no_result);
                    }
                }
            } else {
                ToastUtil.showLongToast(this,
                        R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.showLongToast(this,
                    R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showLongToast(this,
                    R.string.error_key);
        } else {
            ToastUtil.showLongToast(TransactCardActivity.this,
                    getString(R.string.error_other) + rCode);
        }
    }
    
    public void startSearch() {
        this.searchKeyword = TextUtil.getText(searchEditText);
        // An empty keyword only shows a toast; no search or progress dialog starts.
        if ("".equals(this.searchKeyword)) {
            ToastUtil.showLongToast(this, "请输入搜索关键字");
        } else {
            this.doSearch();
        }
    }
    
    protected void doSearch() {
        this.showSearchProgress();
        // An empty city name is passed when AppConfig.CURRENT_CITY is empty.
        String cityName = "";
        if (!TextUtils.isEmpty(AppConfig.CURRENT_CITY)) {
            cityName = AppConfig.CURRENT_CITY;
        }
        
        poiQuery = new PoiSearch.Query(this.searchKeyword, "", cityName);
        // Asks for the first page (number 0) with up to 10 results.
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(0);

        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private void showSuggestedCities(final List<SuggestionCity> cities) {
        String information = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            information += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        ToastUtil.showLongToast(this, information);
    }

    private void showSearchProgress() {
        // The dialog is created once and reused. It is not cancelable, so it stays up until
        // onPoiSearched hides it, whatever the result code.
        if (this.progressDialog3 == null)
            this.progressDialog3 = new ProgressDialog(this);
        this.progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog3.setIndeterminate(false);
        this.progressDialog3.setCancelable(false);
        progressDialog3.setMessage("正在搜索:\n" + searchKeyword);
        this.progressDialog3.show();
    }

    private void hideSearchProgress() {
        if (this.progressDialog3 != null && this.progressDialog3.isShowing()) {
            this.progressDialog3.dismiss();
        }
    }
    
    private void requestNearbySalesmen(final LatLng target) {
        // Only a logged-in user (status 1 and a current user) sends the request; otherwise no
        // salesman markers are requested.
        if (MApplication.getStatus() != 1 ||
                AppConfig.currentUser == null) {
            return;
        }
        try {
            PositionListRequest positionRequest = new PositionListRequest();
            ListRequestQuery requestQuery = positionRequest.getQuery();
            requestQuery.setAction(QueryAction.ONE);
            Table table = new Table();
            Where where = new Where();
            Address address = new Address();
            address.setLatitude(target.latitude);
            address.setLongitude(target.longitude);
            where.setAddress(address);
            table.setWhere(where);
            requestQuery.setTable(table);
            String jsonString = JsonUtil.toJson(positionRequest);
            // The reply goes to positionCallback, with 1 as the third argument.
            this.apiClient.request(jsonString, this.positionCallback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }
    
    private void parsePositionResponse(String json) {
        try {
            PositionListResponse response = JsonUtil.fromJson(json,
                    PositionListResponse.class);
            // Only status 0 adds markers, one for each salesman with an address; salesmen without
            // an address are skipped, and any parse failure is printed and adds nothing.
            if (response.getQuery().getStatus() == 0) {
                List<Salesman> salesmans = response.getQuery().getSalesmans();
                if (salesmans != null && salesmans.size() > 0) {
                    for (Salesman salesman : salesmans) {
                        Address address = salesman.getAddress();
                        if (address != null) {
                            addSalesmanMarker(new LatLng(address.getLatitude(), 
                                    address.getLongitude()));
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    public void showCancelDialog() {
        ConfirmDialog dia = new ConfirmDialog(this);
        // The dialog's hint is shown only when the apply is already issued.
        dia.setHintVisible(this.applyIssued);
        dia.setConfirmListener(new SwitchModeClickListener(this));
        dia.show();
    }
    
    public void showConfirmDialog() {
        // ShareDialog gets userManager, which is also why onActivityResult forwards results to it.
        ShareDialog dialog = new ShareDialog(this, userManager);
        dialog.setOnCancelListener(new TransactCardCancelListener(this));
        dialog.show();
    }

    @Override
    public void onCancelClick() {
        // A logged-in user gets the drawer toggled; anyone else goes to login, as in transactCard.
        if (MApplication.getStatus() == 1 &&
                AppConfig.currentUser != null) {
            this.toggleDrawer();
        } else {
            Intent mIntent = new Intent(this, LoginActivity3.class);
            mIntent.putExtra("client", 1);
            this.startActivity(mIntent);
        }
    }


    public Activity getActivity() {
        return this;
    }
    
    // handles push messages: "what" is the push type, "arg" the apply id
    public void onHandlerMessage(final int what, final int arg) {
        switch(what) {
        // Type 1 selects the apply, fetches its details and switches to the issued state before
        // the reply arrives.
        case 1:
            this.applyId = arg;
            this.requestApplyDetails(arg);
            this.showIssuedState();
            break;
        case 5:
            // The dispatching text is shown even when the id is not in applyList; the salesman is
            // only replaced on a match.
            this.issuedLabel.setVisibility(View.VISIBLE);
            this.issuedLabel.setText(R.string.despatching_salesman);
            for (int i = 0; i < this.applyList.size(); ++i) {
                if (this.applyList.get(i).getId() == arg) {
                    this.applyId = arg;
                    this.salesman = this.applyList.get(i).getSalesman();
                    this.showSalesman(this.salesman);
                    break;
                }
            }
            break;
        case 6:
            this.showTimeoutDialog(arg);
            break;
        default:
            break;
        }
        return;
    }
    
    public void showTimeoutDialog(final long applyId) {
        // Reset first, so a timeout for an id not in applyList still shows the dialog but leaves
        // timeoutApplyId at 0.
        this.timeoutApplyId = 0;
        for (int i = 0; i < this.applyList.size(); ++i) {
            Apply apply = this.applyList.get(i);
            if (apply.getId() == applyId) {
                ToastUtil.showLongToast(this.getActivity(),
                        "业务员" + apply.getSalesman().getRealName() + "已超时");
                this.timeoutApplyId = applyId;
                break;
            }
        }
        // Shown whether or not the id was found.
        new TimeoutDialog(this).show();
    }
    
    public void removeApply(long applyId) {
        // Example: with applyList [id 3 status 2, id 7 status 1] and applyId 7, removeApply(7)
        // deletes id 7 and clears the salesman and applyId. The fallback then picks id 3, and
        // showIssuedState runs if id 3's salesman is not null.
        for (int i = 0; i < this.applyList.size(); i++) {
            Apply apply = this.applyList.get(i);
            if (apply.getId() != applyId)
                continue;
            if (apply.getId() == this.applyId) {
                this.salesman = null;
                this.applyId = 0;
            }
            this.applyList.remove(i);
            break;
        }
        // without a current salesman, fall back to the first apply with status 2
        if (this.salesman == null) {
            for (int i = 0; i < this.applyList.size(); i++) {
                Apply apply = this.applyList.get(i);
                if (apply.getStatus() == 2) {
                    this.salesman = apply.getSalesman();
                    this.applyId = apply.getId();
                    break;
                }
            }
        }
        
        // A remaining apply with a salesman gives the issued state, applies with no salesman give
        // the waiting state, and an empty list resets everything.
        if (this.applyList.size() > 0 && this.salesman != null) {
            this.showIssuedState();
        } else if (this.applyList.size() > 0) {
            this.showWaitingState();
        } else {
            this.resetState();
        }
    }
    
    /**
     * Returns s with every whitespace character removed, for example "a b\n\tc" becomes "abc"; a
     * null s throws NullPointerException.
     */
    public static String stripWhitespace(String s) {
        return s.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\"", "\"").replaceAll("\t", "")
                .replaceAll("\\s", "");
    }
    
    private void downloadFile(String url) {
        // The name is "t", a random number from 0 to 99, "_", then the last path segment; for
        // example ".../app.apk" can become "t42_app.apk".
        String newVersionFileName = "t" + new Random().nextInt(100) + "_" + url.substring(url.lastIndexOf("/") + 1, url.length());
        String downloadUrl = "";
        // Saves under external storage when it is mounted and under the data directory otherwise,
        // in both cases in a download subfolder.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            downloadUrl = Environment.getExternalStorageDirectory() + "/download/";
        } else {
            downloadUrl = Environment.getDataDirectory() + "/download/";
        }
        this.httpClient.download(url, (downloadUrl + newVersionFileName),
                true, true, new ApkDownloadCallback2(this));
    }
    
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        String version;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (final Exception e) {
            // Any failure reading the package info returns null instead of throwing.
            return null;
        }
        return version;
    }
    /**
     * Static accessors that let the external listener and callback classes reach private state.
     * loadApplyDetails, updateApplyStatus and parsePositionsFromJson forward to the private
     * request and parse methods, and parseDetailResponse starts a download of the given url.
     */
    public static List<String> getSuggestions(TransactCardActivity a) { return a.suggestions; }
    public static void setSuggestions(TransactCardActivity a, List<String> v) { a.suggestions = v; }
    public static void setSearchKeyword(TransactCardActivity a, String v) { a.searchKeyword = v; }
    public static MapSearchEditText getSearchEditText(TransactCardActivity a) { return a.searchEditText; }
    public static ArrayList<Apply> getApplyList(TransactCardActivity a) { return a.applyList; }
    public static boolean isApplyIssued(TransactCardActivity a) { return a.applyIssued; }
    public static void setApplyIssued(TransactCardActivity a, boolean v) { a.applyIssued = v; }
    public static boolean isShowCard(TransactCardActivity a) { return a.showCard; }
    public static void setSalesman(TransactCardActivity a, Salesman v) { a.salesman = v; }
    public static long getApplyId(TransactCardActivity a) { return a.applyId; }
    public static void setApplyId(TransactCardActivity a, long v) { a.applyId = v; }
    public static long getTimeoutApplyId(TransactCardActivity a) { return a.timeoutApplyId; }
    public static void loadApplyDetails(TransactCardActivity a, long id) { a.requestApplyDetails(id); }
    public static void updateApplyStatus(TransactCardActivity a, QueryAction action, long id) { a.updateApply(action, id); }
    public static void parsePositionsFromJson(TransactCardActivity a, String json) { a.parsePositionResponse(json); }
    public static String getVersionName(TransactCardActivity a) { return a.getVersionName(); }
    public static void parseDetailResponse(TransactCardActivity a, String url) { a.downloadFile(url); }
}
