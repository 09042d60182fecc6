/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which no registry serves.
 * The app's receiver extends this. onReceive turns the broadcasts that XGPushManager sends
 * (actions XGPushManager.ACTION_*) into the callbacks below, so the receiver must be declared in
 * the manifest with an intent filter holding those actions.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final int SUCCESS = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String title = intent.getStringExtra(XGPushManager.EXTRA_TITLE);
		String content = intent.getStringExtra(XGPushManager.EXTRA_CONTENT);
		String customContent = intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT);
		if (XGPushManager.ACTION_REGISTER_RESULT.equals(action)) {
			onRegisterResult(context, intent.getIntExtra(XGPushManager.EXTRA_ERROR_CODE, SUCCESS),
					new XGPushRegisterResult(intent.getStringExtra(XGPushManager.EXTRA_TOKEN)));
		} else if (XGPushManager.ACTION_TEXT_MESSAGE.equals(action)) {
			onTextMessage(context, new XGPushTextMessage(title, content, customContent));
		} else if (XGPushManager.ACTION_NOTIFICATION_SHOWED.equals(action)) {
			onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent,
					intent.getIntExtra(XGPushManager.EXTRA_NOTIFICATION_ID, 0)));
		} else if (XGPushManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(title, content, customContent,
					intent.getIntExtra(XGPushManager.EXTRA_ACTION_TYPE,
							XGPushClickedResult.NOTIFACTION_CLICKED_TYPE)));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult);
}
