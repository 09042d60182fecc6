/*
 * Drives a salesman profile panel inside the business fragment. The constructor binds to
 * `TimerService` and registers one receiver for timer and period broadcasts, and `unbind` releases
 * both. Panel clicks go to payment, signing, dialing, account and order screens. Timer broadcasts
 * carry the remaining time, which is converted to progress slots on the panel; a toast and reload
 * fire when the slots reach zero, and a reminder dialog when they drop from 4 to 3. Messages sent
 * before the service connects wait in the connection object until it connects. `selectItem` must
 * set a valid row before the profile action is clicked.
 */
package com.gartenix.quicka.fragment.hss.helper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.PayActivity;
import com.gartenix.quicka.activity.SignActivity;
import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.activity.hss.SalesmanInfoActivity;
import com.gartenix.quicka.activity.hwh.PebbleAccountActivity;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;
import com.gartenix.quicka.service.TimerService;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseDialog;
import unnamed.BroadcastManagerWrapper;
import unnamed.CancelDialogListener2;
import unnamed.CancelDialogListener3;
import unnamed.CancelDialogListener4;
import unnamed.FiveOrderClickListener;
import unnamed.LogUtil2;
import unnamed.ProfileInfo;
import unnamed.RechargeClickListener;
import unnamed.ToastUtil;
import unnamed.UserInfoPanel;

public class SalesmanInfoControl implements View.OnClickListener {
	
	/**
	 * `REQUEST_SIGN` shares this value, so results for both arrive under 4102.
	 */
	public static final int REQUEST_CODE_ALT = 4102;
	
	public static final int REQUEST_PAY = 4101;
	public static final int REQUEST_SIGN = REQUEST_CODE_ALT;
	public UserInfoPanel controlPanel;
	
	private VieForBusinessFragment fragment;
	private SalesmanActivity activity;
	private List<ProfileInfo> salesmen;
	/**
	 * -1 means nothing is selected; `updateSelection` rebinds only when the index is within the
	 * current list.
	 */
	private int selectedIndex = -1;
	private View rootView;
	private TimerService timerService;
	private boolean serviceBound;
	private ServiceBinding serviceConnection;
	private BroadcastManagerWrapper localBroadcastManager;
	private TimerBroadcastReceiver timerReceiver;
	
	/**
	 * 进度条的总格数。
	 */
	private int totalSlots;
	
	public SalesmanInfoControl(VieForBusinessFragment frag, View view) {
        rootView = view;
		fragment = frag;
		activity = (SalesmanActivity)frag.getActivity();
		// Starts with the fragment's list; `setItems` replaces the reference later without
		// rebinding the panel.
		salesmen = fragment.getApplyItemList();
		bindTimerService();
		registerReceivers();
		controlPanel = new UserInfoPanel(view, activity, this);
		
		// Read once here and used as the full scale when converting remaining time to slots.
		totalSlots = controlPanel.getProgressMax();
        controlPanel.updateProfile();
	}
	
	public void refresh() {
		controlPanel.resetProgress();
	}
	
	public void hide() {
		rootView.setVisibility(View.GONE);
	}
	
	public void show2() {
		rootView.setVisibility(View.VISIBLE);
	}
	
	public void setItems(List<ProfileInfo> frags) {
		salesmen = frags;
	}
	
	/**
	 * Call once: Android rejects unbinding a connection that is no longer bound with an exception.
	 */
	public void unbind() {
		getActivity().unbindService(serviceConnection);
		serviceBound = false;
		localBroadcastManager.unregisterReceiver(timerReceiver);
	}
	
	public SalesmanActivity getActivity() {
		return activity;
	}
	
	private void registerReceivers() {
		localBroadcastManager = BroadcastManagerWrapper.getInstance(getActivity());
		timerReceiver = new TimerBroadcastReceiver();
		// The same receiver is registered under two filters; `onReceive` tells them apart by
		// action.
		localBroadcastManager.registerReceiver(timerReceiver, new IntentFilter("com.gartenix.quicka.ACTION_TIMER"));
		localBroadcastManager.registerReceiver(timerReceiver, new IntentFilter("com.gartenix.quicka.ACTION_PERIOD"));
	}
	
	private void bindTimerService() {
		serviceConnection = new ServiceBinding();
		Intent bindIntent = new Intent(getActivity(), TimerService.class);
		getActivity().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.profile_action_image:
				// With `selectedIndex` still -1 this `get` throws, so a row must be selected
				// first.
				ProfileInfo salesman = salesmen.get(selectedIndex);
				if (!salesman.isRemember()) {
                    // A salesman without the remember flag goes through the fragment's apply
                    // listener. Otherwise the dialer opens with `getAddress()` as the number.
                    fragment.clickListener.bindApplyItem(salesman);
                    fragment.clickListener.onClick(view);
				}
				else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+salesman.getAddress()));
                    getActivity().startActivity(intent);
				}
				break;
			case R.id.rmbRow:
			    // Started from the fragment, so the result is delivered to the fragment's
			    // `onActivityResult` with code 4101.
			    startPay(1, 0, REQUEST_PAY);
				break;
			case R.id.progressTxt:
                AppUtils.hideKeyboard(getActivity());
				fragment.orderPanel.showTab(2);
				fragment.showOrderFragment();
				break;
			case R.id.statsRow:
			    new ConfirmDialog(getActivity()).show();
				break;
			case R.id.cardIcon:
				Intent intent = new Intent(getActivity(), SignActivity.class);
			    getActivity().startActivity(intent);
				break;
			case R.id.crystalRow:
                fragment.startActivity(new Intent(getActivity(), PebbleAccountActivity.class));
			    break;
			case R.id.image:
		        Intent intent2 = new Intent(getActivity(), SalesmanInfoActivity.class);
                getActivity().startActivity(intent2);
			    break;
		}
	}
	
	public void selectItem(int row) {
		// The index is stored before binding, so it keeps the new row even when `get` or
		// `bindProfile` throws; those exceptions are only printed.
		try {
			selectedIndex = row;
			controlPanel.bindProfile(salesmen.get(row));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateSelection(boolean rob) {
		// `showPanel(false)` shows the panel's buttons.
		if (rob) {
			showPanel(false);
		}
		if (salesmen != null && selectedIndex >= 0 && selectedIndex < salesmen.size()) {
			selectItem(selectedIndex);
		}
	}
	
	public void pauseTimer() {
		if (timerService != null) {
			try {
                // Failures while stopping are printed and otherwise ignored.
                timerService.stopTimer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void resume() {
		if (timerService != null) {
			timerService.extendDeadline();
		}
		controlPanel.updateProfile();
	}
	
	public void sendMessage(String message) {
	    if (timerService != null) {
    		timerService.startTimer(message);
	    }
	    else {
	        // Only one message is held: a second call before connection overwrites the first, and
	        // `onServiceConnected` sends whichever is pending.
	        serviceConnection.pendingMessage = message;
	    }
	}
	
    private void startPay(int type, int money, int code) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("money", money);
        // Launching through the fragment routes the result to the fragment, not to the activity.
        fragment.startActivityForResult(intent, code);
    }
	
	private void showBottomDialog() {
		NoticeDialog dialog = new NoticeDialog(getActivity());
	    Window window = dialog.getWindow();
	    window.setGravity(Gravity.BOTTOM);
	    dialog.show();
	}
	
	public void showPanel(boolean show) {
		// The flag is inverted relative to the buttons: `true` hides them and `false` shows them.
		if (show) {
			controlPanel.hideButtons();
		}
		else {
			controlPanel.showButtons();
		}
	}
	
	public int getSelectedIndex() {
	    return selectedIndex;
	}
	
    public class ConfirmDialog extends BaseDialog {
        /**
         * Exposes the outer instance to code that holds only the dialog, such as the listeners
         * attached in `onCreate`.
         */
        public final SalesmanInfoControl control = SalesmanInfoControl.this;

        public ConfirmDialog(Context context) {
            super(context);
            setCancelable(true);
            inflateLayout(R.layout.dialog_confirm);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button btn1 = (Button) contentView.findViewById(R.id.dialog_confirm);
            Button btn2 = (Button) contentView.findViewById(R.id.dialog_cancel);
            btn1.setOnClickListener(new RechargeClickListener(this));
            btn2.setOnClickListener(new CancelDialogListener2(this));
        }
    }
    
    public class ReminderDialog extends BaseDialog {
        public final SalesmanInfoControl control = SalesmanInfoControl.this;

        public ReminderDialog(Context context) {
            super(context);
            setCancelable(true);
            inflateLayout(R.layout.dialog_reminder);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button btn1 = (Button) contentView.findViewById(R.id.btn_ok);
            Button btn2 = (Button) contentView.findViewById(R.id.cancel_button);
            btn1.setOnClickListener(new FiveOrderClickListener(this));
            btn2.setOnClickListener(new CancelDialogListener3(this));
        }
    }

    public class NoticeDialog extends BaseDialog {

        public NoticeDialog(Context context) {
            super(context);
            // Not cancelable, so back presses and outside taps do not dismiss it; `cancel_button`
            // is the only control wired.
            setCancelable(false);
            inflateLayout(R.layout.dialog_notice);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button btn2 = (Button) contentView.findViewById(R.id.cancel_button);
            btn2.setOnClickListener(new CancelDialogListener4(this));
        }
    }
	
	private int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
	}
	
	public class TimerBroadcastReceiver extends BroadcastReceiver {

		/**
		 * `count` and `prevCount` hold the slot counts of the last two ticks, so the actions below
		 * fire on transitions rather than on every tick.
		 */
		private int count;
		private int prevCount;
		private long lastRemainingTime;
		private long prevRemainingTime;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.gartenix.quicka.ACTION_TIMER")) {
			    long remainingTime = intent.getLongExtra("remaining_time", 0);
			    
			    // Scales 1,200,000 ms to `totalSlots` and rounds partial slots up. With 20 slots
			    // and 90,000 ms left, 20*90000/1200000 is 1.5, truncated to 1, then raised to 2.
			    // At 0 ms the count stays 0, and at exactly 1,200,000 ms it stays 20.
			    int slotCount = (int) (totalSlots * (remainingTime) / 1200000L);
			    if (slotCount != totalSlots && remainingTime > 0) {
			        slotCount++;
			    }
			    // The panel moves only while the fragment is receiving an order, but the counts
			    // below update on every tick.
			    if (getFragment(SalesmanInfoControl.this).isReceivingOrder()) {
			    	controlPanel.setProgress(slotCount);
			    }
			    
			    prevCount = count;
			    count = slotCount;
			    prevRemainingTime = lastRemainingTime;
			    lastRemainingTime = remainingTime;

			    // Fires once as the count drops from positive to zero; later zero ticks have
			    // `prevCount` 0 and do nothing.
			    if (count <= 0 && prevCount > 0) {
                    ToastUtil.showLongToast(getActivity(), "您抢的订单，已超时");
			        getFragment(SalesmanInfoControl.this).requestApplyDetails();
			        getFragment(SalesmanInfoControl.this).onOrderTimeout();
			    }
				else if (count == 3 && prevCount == 4) {
					new ReminderDialog(getActivity()).show();
				}
			}
            else if (action.equals("com.gartenix.quicka.ACTION_PERIOD")) {
            	// A period broadcast starts the application's GPS service.
            	LogUtil2.log("TimerBroadcastReceiver", "--------------------ACTION_PERIOD------------------------");
            	((MApplication) getActivity().getApplication()).startGpsService();
            	
            }
		}
		
	}
	
	public class ServiceBinding implements ServiceConnection {

	    private String pendingMessage;

        @Override
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // The cast holds only for the in-process binder that `TimerService` returns.
            TimerService.LocalBinder binder = (TimerService.LocalBinder) service;
            timerService = binder.getService();
            serviceBound = true;
            // Ticking restarts on every connection, before any pending message is delivered.
            timerService.startTicking(10000L);
            if (pendingMessage != null) {
                timerService.startTimer(pendingMessage);
                pendingMessage = null;
            }
        }
     
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // With the service cleared, `sendMessage` falls back to storing a pending message
            // until the service reconnects.
            timerService = null;
            serviceBound = false;
        }
	}

    /**
     * Static accessors give code outside this class, such as the timer receiver's static context
     * users, access to the private fragment and `startPay`.
     */
    public static VieForBusinessFragment getFragment(SalesmanInfoControl control) {
        return control.fragment;
    }
    
    public static void launchPay(SalesmanInfoControl control, int type, int money, int code) {
        control.startPay(type, money, code);
    }
}
