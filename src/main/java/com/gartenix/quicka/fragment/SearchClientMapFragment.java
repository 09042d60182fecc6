/*
 * Runs a client-search screen inside SearchClientActivity: a header tab view shows the salesman's
 * stats, a hidden card shows the selected client, and a bound TimerService drives an HP countdown.
 * onAttach keeps the host. onCreateView then injects views, builds the client card from the host's
 * list, reads maxHp and sets the header click listeners, binds the timer service and registers the
 * broadcast receiver. Timer broadcasts convert remaining time into HP, and can trigger expiry
 * handling or a reminder dialog. Commands sent before the service connects are held by the
 * connection and replayed on connect. onDestroy unbinds and unregisters.
 */
package com.gartenix.quicka.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gartenix.business.model.Salesman;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.PayActivity;
import com.gartenix.quicka.activity.SearchClientActivity;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.service.TimerService;
import com.gartenix.quicka.view.BusinessTabView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseDialog;
import unnamed.BaseLoadingFragment;
import unnamed.BroadcastManagerWrapper;
import unnamed.PreferenceHelper;
import unnamed.FiveDialogCancelListener;
import unnamed.FiveDialogConfirmListener;
import unnamed.LogUtil2;
import unnamed.MapAvatarClickListener;
import unnamed.MapClockDialogClickListener;
import unnamed.MapFirstDialogClickListener;
import unnamed.MapOpenPayClickListener;
import unnamed.MapStoreClickListener;
import unnamed.PayDialogCancelListener;
import unnamed.PayDialogConfirmListener;
import unnamed.PersonViewHolder;
import unnamed.ProfileInfo;
import unnamed.ThirdDialogCancelListener;
import unnamed.ViewInjector;

public class SearchClientMapFragment extends BaseLoadingFragment {


    @ViewInject(R.id.business_menu)
    private BusinessTabView tabView;

    @ViewInject(R.id.hp_container)
    private FrameLayout hpContainer;

    public static final int TAG_PAY_TYPE = 0x1005;
    public static final int REQUEST_PAY = 0x1015;

    private PersonViewHolder clientAdapter;

    private SearchClientActivity activity;

    private List<ProfileInfo> clientList;

    /**
     * -1 means no client is selected; refreshClients reselects only when this index is within the
     * list bounds.
     */
    private int selectedIndex = -1;

    /**********************
     * timer related fields *
     ********************/
    private TimerService timerService;
    /**
     * True from service connection until disconnect or onDestroy.
     */
    private boolean serviceBound;
    private TimerServiceConnection connection;
    private BroadcastManagerWrapper broadcastManager;
    private TimerBroadcastReceiver timerReceiver;

    /**
     * Read from preferences in initTabListeners; it scales the remaining time into HP in the timer
     * receiver.
     */
    private int maxHp;

    /**
     * Static accessors that give the inner receiver and the external listener classes access to
     * private state.
     */
    public static SearchClientActivity getActivityOf(SearchClientMapFragment fragment) {
        return fragment.activity;
    }

    public static void startPay(SearchClientMapFragment fragment, int payType, int remainingHp, int requestPay) {
        fragment.openPayPage(payType, remainingHp, requestPay);
    }

    public static BusinessTabView getTabView(SearchClientMapFragment fragment) {
        return fragment.tabView;
    }

    public static int getSelectedIndex(SearchClientMapFragment fragment) {
        return fragment.selectedIndex;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 获取父活动 对象
        this.activity = (SearchClientActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inject views
        View rootView = inflater.inflate(R.layout.fragment_business_map, container, false);
        ViewInjector.inject(this, rootView);

        LogUtil2.log(getClass().getName(), "onCreateView");

        // initMap needs both the injected hpContainer and the host from onAttach, so it must run
        // after injection.
        initMap();

        initTabListeners();

        bindTimerService();

        // Receivers are registered after maxHp is read, because the receiver divides time by using
        // it; an earlier broadcast would compute HP from 0.
        initReceivers();

        return rootView;
    }

    private void initReceivers() {
        broadcastManager = BroadcastManagerWrapper.getInstance(getActivity());
        timerReceiver = new TimerBroadcastReceiver();
        // One receiver is registered for both actions, and onReceive tells them apart by the
        // intent action.
        broadcastManager.registerReceiver(timerReceiver, new IntentFilter("com.gartenix.quicka.ACTION_TIMER"));
        broadcastManager.registerReceiver(timerReceiver, new IntentFilter("com.gartenix.quicka.ACTION_PERIOD"));
    }

    private void bindTimerService() {
        connection = new TimerServiceConnection();

        final Intent intent = new Intent(getActivity(), TimerService.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection callback arrives later, so
        // timerService stays null until then.
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start so the header reflects any changes to the salesman's stats.
        updateHeader();
    }


    private void updateHeader() {
        Salesman currentSalesman = AppConfig.currentSalesman;
        if (currentSalesman != null) {
            tabView.setUserName(currentSalesman.getRealName());
            tabView.setLevel(currentSalesman.getLevel());
            try {
                // The stat-tools string is parsed as the clock count. A non-numeric value leaves
                // the clock unchanged and only prints the error.
                tabView.setClock(Integer.parseInt(currentSalesman.getStatTools()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tabView.setRmb((int) currentSalesman.getRmb());
            tabView.setCrystal(currentSalesman.getCrystal());
            tabView.setCurrentExp(currentSalesman.getExp());
        } else {
            // With no salesman, an empty Salesman is stored so later reads of the global get a
            // non-null object, and the header keeps its defaults.
            AppConfig.currentSalesman = new Salesman();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unbindService(connection);
        serviceBound = false;
        broadcastManager.unregisterReceiver(timerReceiver);
    }

    private void initTabListeners() {
        // The saved maximum HP also resets the header's HP display.
        maxHp = PreferenceHelper.getInt(getActivity(), "maxHp");

        tabView.resetHp(maxHp);

        tabView.setOnClockClickListener(new MapFirstDialogClickListener(this));

        tabView.setOnHpCircleClickListener(new MapClockDialogClickListener(this));

        tabView.setOnRmbClickListener(new MapOpenPayClickListener(this));

        tabView.setOnCrystalClickListener(new MapStoreClickListener(this));
    }


    /**
     * The index is stored before the lookup, so an out-of-range index remains recorded even though
     * the lookup throws and only prints. The card is bound with the host's inner
     * ApplyClickListener for that client.
     */
    public void selectClient(int clientIndex) {
        try {
            selectedIndex = clientIndex;
            ProfileInfo selectedClient = clientList.get(clientIndex);
            clientAdapter.bind(selectedClient, activity.new ApplyClickListener(selectedClient));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A reset first hides the client card. The current selection is then rebound only if it is
     * still a valid index.
     */
    public void refreshClients(boolean reset) {
        if (reset) {
            setHpVisible(false);
        }

        if (clientList != null && selectedIndex >= 0 && selectedIndex < clientList.size()) {
            selectClient(selectedIndex);
            return;
        }
    }

    public void stopTimer() {
        if (timerService != null) {
            try {
                timerService.stopTicking();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses one remedy: the service extends its deadline, the header clock drops by one, and the
     * salesman's stat-tools count is decremented, for example "3" becomes "2". A non-numeric count
     * is left unchanged.
     */
    public void consumeRemedy() {
        if (timerService != null)
            timerService.extendDeadline();
        if (tabView != null)
            tabView.addClock(-1);
        if (AppConfig.currentSalesman != null) {
            try {
                AppConfig.currentSalesman.setStatTools
                        (String.valueOf(Integer.parseInt(AppConfig.currentSalesman.getStatTools()) - 1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Before the service connects, the command is kept in the connection, and only the latest one
     * is held. onServiceConnected replays it after ticking starts.
     */
    public void sendTimerCommand(String command) {
        if (timerService != null)
            timerService.startTimer(command);
        else
            connection.pendingCommand = command;
    }


    public class TimerServiceConnection implements ServiceConnection {

        private String pendingCommand;

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            TimerService.LocalBinder binder = (TimerService.LocalBinder) service;
            timerService = binder.getService();
            serviceBound = true;

            // Ticking starts on every connection, before any pending command is replayed.
            timerService.startTicking(10000L);

            if (pendingCommand != null)
                timerService.startTimer(pendingCommand);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the reference makes sendTimerCommand fall back to the pending-command path.
            timerService = null;
            serviceBound = false;
        }
    }


    /**
     * Injects PersonViewHolder into hpContainer, sets its padding, and sizes the avatar to a 65dp
     * square with a 6dp right margin. Both the card and the container start hidden until
     * setHpVisible(true) shows them.
     */
    private void initMap() {
        clientList = activity.getApplyItemList();

        clientAdapter = new PersonViewHolder();
        ViewInjector.inject(clientAdapter, hpContainer);
        clientAdapter.container.setVisibility(View.GONE);
        hpContainer.findViewById(R.id.ll_item_client).setPadding(dpToPx(6), dpToPx(6.5f), dpToPx(8), dpToPx(6.5f));

        LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) clientAdapter.avatarImage.getLayoutParams();
        avatarParams.width = dpToPx(65);
        avatarParams.height = dpToPx(65);
        avatarParams.setMargins(0, 0, dpToPx(6), 0);
        clientAdapter.avatarImage.setLayoutParams(avatarParams);

        hpContainer.setVisibility(View.GONE);

        clientAdapter.avatarImage.setOnClickListener(new MapAvatarClickListener(this));
    }

    /**
     * The remainingHp argument is sent under the "money" extra. The result returns to this
     * fragment under requestType as its request code.
     */
    private void openPayPage(int payType, int remainingHp, int requestType) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("type", payType);
        intent.putExtra("money", remainingHp);
        startActivityForResult(intent, requestType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog is pinned to the bottom of the screen through its window gravity; BottomDialog
     * itself is non-cancelable.
     */
    private void showBottomDialog() {
        BottomDialog dialog = new BottomDialog(getActivity());
        //设置dialog在底部
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void setHpVisible(boolean visible) {
        if (hpContainer != null)
            hpContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public BusinessTabView getTabViewInstance() {
        return tabView;
    }

    public FrameLayout getHpContainer() {
        return hpContainer;
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public class TimerBroadcastReceiver extends BroadcastReceiver {

        /**
         * Previous and current values are kept across broadcasts so that transitions, not just
         * levels, can be detected.
         */
        private int previousHp, currentHp;
        private long currentRemaining, previousRemaining;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.gartenix.quicka.ACTION_TIMER")) {
                long remainingTimeInMills = intent.getLongExtra("remaining_time", 0);
                // The arithmetic is done in long, so it cannot overflow int. For example, with
                // maxHp 10 and 600000 ms left, 10 × 600000 / 1200000 = 5, which rounds up to 6.
                // With 1200000 ms the result equals maxHp and is not incremented, and 0 ms gives
                // 1.
                int hp = (int) (maxHp * remainingTimeInMills / 1200000L);
                if (hp != maxHp)
                    hp++; // round up
                // The header HP is updated only while the host has a selected apply.
                if (getActivityOf(SearchClientMapFragment.this).hasSelectedApply())
                    getTabView(SearchClientMapFragment.this).setTargetHp(hp);

                previousHp = currentHp;
                currentHp = hp;

                previousRemaining = currentRemaining;
                currentRemaining = remainingTimeInMills;

                // Expiry fires once, on the broadcast where the remaining time goes from positive
                // to zero or below; details are requested and then the host is notified. Otherwise
                // the reminder dialog appears only when HP drops from exactly 4 to 3.
                if (remainingTimeInMills <= 0 && previousRemaining > 0) {
                    getActivityOf(SearchClientMapFragment.this).requestApplyDetails();
                    getActivityOf(SearchClientMapFragment.this).onApplyExpired();
                } else if (currentHp == 3 && previousHp == 4) {
                    RemindDialog dialog = new RemindDialog(getActivity());
                    dialog.show();
                }
            } else if (action.equals("com.gartenix.quicka.ACTION_PERIOD")) {
                LogUtil2.log("TimerBroadcastReceiver", "--------------------ACTION_PERIOD------------------------");
                ((MApplication) getActivity().getApplication()).startGpsService();
            }
        }
    }

    /**
     * Converts dp to px with the display density and truncates the result; for example, 6.5dp at
     * density 2.0 gives 13px.
     */
    private int dpToPx(float dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }


    /**
     * Cancelable dialog with confirm and dismiss buttons; mapFragment exposes the enclosing
     * fragment to the listener classes.
     */
    public class RemindDialog extends BaseDialog {
        public final SearchClientMapFragment mapFragment = SearchClientMapFragment.this;

        public RemindDialog(Context context) {
            super(context);
            this.setCancelable(true);
            inflateLayout(R.layout.dialog_five);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Button set = (Button) contentView.findViewById(R.id.mycenter_pay_sure);
            Button dismiss = (Button) contentView.findViewById(R.id.mycenter_backhome);

            set.setOnClickListener(new FiveDialogConfirmListener(this));

            dismiss.setOnClickListener(new FiveDialogCancelListener(this));
        }
    }

    /**
     * Non-cancelable dialog, so only its cancel button closes it.
     */
    public class BottomDialog extends BaseDialog {

        public BottomDialog(Context context) {
            super(context);
            this.setCancelable(false);
            inflateLayout(R.layout.dialog_third);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button cancel = (Button) contentView.findViewById(R.id.mycenter_backhome);
            cancel.setOnClickListener(new ThirdDialogCancelListener(this));
        }
    }

    /**
     * Cancelable dialog whose two buttons get pay confirm and cancel listeners; mapFragment gives
     * those listeners the enclosing fragment.
     */
    public class ConfirmDialog extends BaseDialog {
        public final SearchClientMapFragment mapFragment = SearchClientMapFragment.this;

        public ConfirmDialog(Context context) {
            super(context);
            this.setCancelable(true);
            inflateLayout(R.layout.dialog_first);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button confirm = (Button) contentView.findViewById(R.id.mycenter_pay_sure_normal);
            Button test = (Button) contentView.findViewById(R.id.mycenter_pay_sure_test);

            confirm.setOnClickListener(new PayDialogConfirmListener(this));
            test.setOnClickListener(new PayDialogCancelListener(this));
        }
    }

}
