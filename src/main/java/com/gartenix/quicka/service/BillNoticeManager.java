/*
 * Background service that keeps the current user's bills, queried by mobile number, in memory and
 * posts a repayment reminder notification. On creation it registers a local receiver for the
 * bill-update broadcast, loads the bills, evaluates them and starts a timer. Each update broadcast
 * reloads the list, re-evaluates it and restarts the timer. Evaluation goes through hasDueBill,
 * which posts the notification and saves the bills it marks as noticed; checkPending is its static
 * entry point. onDestroy unregisters the receiver and cancels the timer.
 */
package com.gartenix.quicka.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import android.support.v4.app.NotificationCompat;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.dbhss.model.Bill;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import unnamed.AppConfig;
import unnamed.BillConstants;
import unnamed.BillDao;
import unnamed.BillDaoImpl;
import unnamed.BillNoticeTask;
import unnamed.BillPhoneQuery;
import unnamed.BroadcastManagerWrapper;

public class BillNoticeManager extends Service {
	
	private Context appContext = this;
	NotificationCompat.Builder notificationBuilder;
	private BillDao billStore;
	private List<Bill> bills;
	private NotificationManager notificationManager;
	private BillUpdateReceiver billUpdateReceiver;
	/**
	 * Starts true and is only recomputed when a current user exists, at setUp or on an update
	 * broadcast.
	 */
	public boolean hasUnshownBill = true;
	private Timer refreshTimer;
	int counter = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		setUp();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		tearDown();
	}
	
	public void setUp() {
		billUpdateReceiver = new BillUpdateReceiver();
		BroadcastManagerWrapper.getInstance(appContext).registerReceiver(
				billUpdateReceiver, new IntentFilter("com.gartenix.quicka.hss.bill.update"));
		billStore = new BillDaoImpl(appContext);
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// With no logged-in user, bills stays null and no timer is started.
		if(AppConfig.currentUser != null){
			bills = billStore.queryByCondition(new BillPhoneQuery(AppConfig.currentUser.getMobile()));
			hasUnshownBill = hasDueBill();
			scheduleRefresh();
		}
	}
	
	public void tearDown() {
		BroadcastManagerWrapper.getInstance(appContext).unregisterReceiver(billUpdateReceiver);
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = null;
	}
	
	public class BillUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.gartenix.quicka.hss.bill.update")) {//接收到账单同步上的广播
				// Relies on AppConfig.currentUser being set whenever the update broadcast arrives.
				bills = billStore.queryByCondition(new BillPhoneQuery(AppConfig.currentUser.getMobile()));
				// Reloading must come before the check, because hasDueBill walks the freshly
				// queried list.
				hasUnshownBill = checkPending(BillNoticeManager.this);
				scheduleRefresh();
			}
		}
	}
	
	private void scheduleRefresh() {
		// Cancelling the old timer keeps a single BillNoticeTask running; each restart runs it at
		// once and then every second.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		refreshTimer.schedule(new BillNoticeTask(this), 0, 1000);
	}
	
	private boolean hasDueBill() {
		// Returns true at the first flagged bill whose notice day is after today's day of month,
		// or whenever the hour is below BillConstants.BILL_VERSION. Otherwise it notifies, marks
		// bills and keeps scanning. For example, if today is the 10th and the hour passes that
		// check, a flagged bill with notice day 5 triggers the notification, while a flagged bill
		// with notice day 15 returns true.
		for (int k = 0; k < bills.size(); k++) {
			if (bills.get(k).hasToShowInNotification()) {
				if (bills.get(k).getNoticeDay() > Calendar
						.getInstance().get(Calendar.DATE)
						|| Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < BillConstants.BILL_VERSION) {
					return true;
				} else {
					showNotification();//这里有优化的空间
					markBillNoticed(k);
				}
			}
		}
		return false;
	}
	
	public static boolean checkPending(BillNoticeManager handle) {
		return handle.hasDueBill();
	}
	
	public void showNotification() {
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent = new Intent(appContext, ClientActivity.class);
		// SINGLE_TOP with FLAG_UPDATE_CURRENT and request code 0 reuses one PendingIntent across
		// repeated reminders.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);// creating "building blocks" for the notification
		Bitmap largeIconBit = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_launcher);
		notificationBuilder = new NotificationCompat.Builder(appContext).setLargeIcon(largeIconBit)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("快卡账单").setContentText("还款日快到了，请登录快卡查看吧")
				.setWhen(System.currentTimeMillis())
				.setTicker("快卡账单通知")
				.setAutoCancel(true).setOnlyAlertOnce(true)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setContentIntent(pendingIntent);
		//发消息！
		notificationManager.notify(121, notificationBuilder.build());//Building and issuing the notification
	}
	
	private void markBillNoticed(int k) {
		// Marks every bill from index k onward whose notice day has passed, not only the flagged
		// one. Calendar.MONTH is zero-based, so January is stored as 0.
		for(int i = k; i < bills.size(); i++){
			if (bills.get(i).getNoticeDay() <= Calendar.getInstance().get(Calendar.DATE)) {
				bills.get(i).setPreNoticeMonth(Calendar.getInstance().get(Calendar.MONTH));//无需下标越界判断
				billStore.save(bills.get(i));
			}
		}
	}
}
