/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which no registry serves.
 * There is no push server here: registerPush hands out a device token kept on the device, and
 * the push service's side is played by the static methods pushTextMessage and pushNotification,
 * which a test (or a local server's client) calls to push to this app. Each delivery is a
 * broadcast to this app's package with one of the ACTION_* actions below; XGPushBaseReceiver
 * turns it into its callbacks.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class XGPushManager {
	public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.standin.REGISTER_RESULT";
	public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.standin.TEXT_MESSAGE";
	public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.standin.NOTIFICATION_SHOWED";
	public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.standin.NOTIFICATION_CLICKED";

	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "customContent";
	public static final String EXTRA_NOTIFICATION_ID = "notificationId";
	public static final String EXTRA_ACTION_TYPE = "actionType";

	private static final String TAG = "XGPush";
	private static final String PREFS = "xgpush_standin";
	private static final String CHANNEL_ID = "xgpush";
	private static final AtomicInteger nextNotificationId = new AtomicInteger(1);

	/**
	 * Answers on the main looper, as the service would later: callback.onSuccess(token, 0), then
	 * an ACTION_REGISTER_RESULT broadcast (SUCCESS and the token) for the app's receiver. The token
	 * is made once per install and kept in the shared preferences "xgpush_standin".
	 */
	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final Context app = appContext(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String token = tokenOf(app);
				if (callback != null) {
					callback.onSuccess(token, 0);
				}
				Intent result = new Intent(ACTION_REGISTER_RESULT);
				result.putExtra(EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS);
				result.putExtra(EXTRA_TOKEN, token);
				deliver(app, result);
			}
		});
	}

	/** Pushes a pass-through message: the receiver's onTextMessage gets it. */
	public static void pushTextMessage(Context context, String title, String content, String customContent) {
		deliver(appContext(context), message(ACTION_TEXT_MESSAGE, title, content, customContent));
	}

	/**
	 * Pushes a notification: posts it to NotificationManager and tells the receiver through
	 * onNotifactionShowedResult. Opening it from the status bar (its content intent) reaches
	 * onNotifactionClickedResult with NOTIFACTION_CLICKED_TYPE, clearing it (its delete intent)
	 * with NOTIFACTION_DELETED_TYPE. customContent is the JSON text the receiver parses.
	 *
	 * @return the notification id
	 */
	public static int pushNotification(Context context, String title, String content, String customContent) {
		Context app = appContext(context);
		int id = nextNotificationId.getAndIncrement();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(app, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(app);
		}
		int icon = app.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(content)
				.setAutoCancel(true)
				.setContentIntent(actionIntent(app, id, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE,
						title, content, customContent))
				.setDeleteIntent(actionIntent(app, id, XGPushClickedResult.NOTIFACTION_DELETED_TYPE,
						title, content, customContent));
		manager.notify(id, builder.build());

		Intent showed = message(ACTION_NOTIFICATION_SHOWED, title, content, customContent);
		showed.putExtra(EXTRA_NOTIFICATION_ID, id);
		deliver(app, showed);
		return id;
	}

	private static PendingIntent actionIntent(Context app, int id, int actionType, String title,
			String content, String customContent) {
		Intent clicked = message(ACTION_NOTIFICATION_CLICKED, title, content, customContent);
		clicked.setPackage(app.getPackageName());
		clicked.putExtra(EXTRA_NOTIFICATION_ID, id);
		clicked.putExtra(EXTRA_ACTION_TYPE, actionType);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		return PendingIntent.getBroadcast(app, id * 2 + (actionType == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE ? 0 : 1),
				clicked, flags);
	}

	private static Intent message(String action, String title, String content, String customContent) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
		return intent;
	}

	private static void deliver(Context app, Intent intent) {
		intent.setPackage(app.getPackageName());
		if (XGPushConfig.debug) {
			Log.d(TAG, "deliver " + intent.getAction() + " " + intent.getExtras());
		}
		app.sendBroadcast(intent);
	}

	private static synchronized String tokenOf(Context app) {
		SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		return token;
	}

	private static Context appContext(Context context) {
		Context app = context.getApplicationContext();
		return app != null ? app : context;
	}
}
