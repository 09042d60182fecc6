/*
 * Receives push SDK callbacks and turns shown notifications into local broadcasts. When a
 * notification is shown, parseCustomContent fills the instance fields (type, id, notification id,
 * money) and the static pushName from the notification's JSON custom content. broadcastPush then
 * reads those fields, so parsing must run first. Because pushName is static, the click callback
 * can also overwrite it. The other callbacks only log their result codes, except that a successful
 * registration also stores the device token in preferences under "deviceToken".
 */
package com.gartenix.quicka.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gartenix.quicka.activity.SearchClientActivity;
import com.gartenix.quicka.activity.TransactCardActivity;
import com.gartenix.quicka.common.MApplication;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.BroadcastManagerWrapper;
import unnamed.LogUtil2;
import unnamed.PreferenceHelper;

/**
 * 信鸽推送的接收器
 */
public class XGReceiver extends XGPushBaseReceiver {
	/**
	 * One Intent instance is reused for every broadcast from this receiver object, and putExtra
	 * overwrites keys on each call.
	 */
	private Intent broadcastIntent = new Intent(ACTION_PUSH);
	/**
	 * Stays -1 until custom content parses far enough to read a type.
	 */
	private int notificationId = -1;//id
	public static final String KEY_TYPE = "type";
	public static final String KEY_ID = "id";
	public static final String KEY_ACTION = "action";
	public static final String ACTION_PUSH = "com.gartenix.quicka.ACTION_XGPUSH";
	private int pushType;
	private int pushId;
	public static String pushName = "";
	public int money = 0;

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		// The SDK can pass null here; returning early keeps the fields from the previous
		// notification untouched.
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		parseCustomContent(notifiShowedRlt.getCustomContent(), notifiShowedRlt.getNotifactionId());
		// A pushType of 0 means the content was empty or had no readable "type", so nothing is
		// broadcast.
		if (pushType != 0) {
			broadcastPush(context);
		}
	}
	
	// 广播推送消息
	private void broadcastPush(Context context) {
		broadcastIntent.putExtra(KEY_TYPE, pushType);
		broadcastIntent.putExtra(KEY_ID, pushId);
		broadcastIntent.putExtra("notificationId", notificationId);
		// Type 11 carries a name and an amount and type 13 carries only a name; other types send
		// just type, id and notification id.
		if(pushType == 11){
			broadcastIntent.putExtra("name", pushName);
			broadcastIntent.putExtra("money", money);
		}else if(pushType == 13){
			broadcastIntent.putExtra("name", pushName);
		}
		// For type 11, a logged-in user whose getBuyCardMachine() is positive has the shown
		// notification removed and gets no broadcast; every other case is broadcast locally.
		if(pushType == 11 && AppConfig.currentUser != null && AppConfig.currentUser.getBuyCardMachine() > 0){
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notificationId);
		}else{
			BroadcastManagerWrapper.getInstance(context).sendBroadcast(broadcastIntent);
		}
	}
	// 解析推送消息的内容
	private void parseCustomContent(String customContentStr, int notificationId) {
		// Reset first so that an empty string or a parse failure leaves type 0 and suppresses the
		// broadcast.
		pushType = 0;
		pushId = 0;
		if (!TextUtils.isEmpty(customContentStr)) {
			try {
				JSONObject customContentJson = new JSONObject(customContentStr);
				// getInt throws when "type" is missing, which skips the rest of the block;
				// pushType then stays 0.
				pushType = customContentJson.getInt(KEY_TYPE);
				if(customContentJson.has(KEY_ID)){
					// "id" is optional and defaults to 0. For example,
					// {"type":11,"name":"A","money":50} yields type 11, id 0, name "A" and money
					// 50.
					pushId = customContentJson.getInt(KEY_ID);
				}
				// Set only after "type" parsed, so a failed parse keeps the notification id from
				// the previous message.
				this.notificationId = notificationId;
				if (pushType == 11 || pushType == 13) {
					// getString throws if "name" is absent. The exception leaves pushType already
					// set and pushName holding its previous value.
					pushName = customContentJson.getString("name");
				}
				if (pushType == 11) {
					// optInt returns 0 when "money" is missing or not numeric.
					money = customContentJson.optInt("money");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	/**用户反注册的回调方法
	 * @param context 用户操作XG Push SDK Service 的上下文信息
	 * @param errorCode 返回码 ,0代表操作成功
	 */
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Only logs the outcome; nothing else depends on unregistration.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		LogUtil2.log(text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		// Tag results are only logged, with the tag name quoted and the error code appended on
		// failure.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		LogUtil2.log(text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		LogUtil2.log(text);
	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
		if (context == null || clickedResult == null) {
			return;
		}
		String text = null;
		// Only a click updates state. A dismissal is just logged, and any other action type logs
		// null.
		if (clickedResult.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			// 通知在通知栏被点击啦。。。。。
			// APP自己处理点击的相关动作
			text = "通知被打开 :" + clickedResult;
			String customContent = clickedResult.getCustomContent();
			// Returns before logging when the clicked notification has no custom content.
			if (TextUtils.isEmpty(customContent)) {
				return;
			}
			try {
				JSONObject customContentJson = new JSONObject(customContent);
				int type = customContentJson.getInt("type");
				// Only type 11 updates pushName here; the other fields keep the values from the
				// last shown notification.
				if (type == 11) {
					pushName = customContentJson.getString("name");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (clickedResult.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除啦。。。。
			// APP自己处理通知被清除后的相关动作
			text = "通知被清除 :" + clickedResult;
		}
		LogUtil2.log(text);
	}
	
	// 根据推送类型打开对应的界面
	@SuppressWarnings("unused")
	private void openTargetActivity(Context ctx, XGPushClickedResult result) {
		int type = parseType(result.getCustomContent());
		int id = parseId(result.getCustomContent());
		Intent targetIntent = new Intent();
		targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		targetIntent.putExtra(KEY_TYPE, type);
		targetIntent.putExtra(KEY_ID, id);
		switch (type) {
		case 1:
		case 5:
		case 6:
			targetIntent.setClass(ctx, TransactCardActivity.class);
			ctx.startActivity(targetIntent);
			break;
		case 2:
		case 3:
			targetIntent.setClass(ctx, SearchClientActivity.class);
			ctx.startActivity(targetIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	/**
	 * 注册结果。 , 客户端保存Token ，以便定向推送时使用
	 */
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
		if (context == null || registerResult == null) {
			return;
		}
		String text = "";
		// The token is stored only on success; a failed registration leaves any earlier stored
		// token in place.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = registerResult + "注册成功";
			// 存储设备token
			String deviceToken = registerResult.getToken();
			PreferenceHelper.put(context, "deviceToken", deviceToken);
		} else {
			text = registerResult + "注册失败，错误码：" + errorCode;
		}
		LogUtil2.log(text);
	}
	
	@Override
	/** * 透传消息 */
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Pass-through messages are only logged and never reach the broadcast path.
		LogUtil2.log("收到消息:" + message.toString());
	}
	/*** 解析type值 */
	@SuppressWarnings("unused")
	private int parseType(String customContentStr) {
		int type = 0;
		try {
			JSONObject customContentJson = new JSONObject(customContentStr);
			type = customContentJson.getInt(KEY_TYPE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return type;
	}
	/**
	 * 解析id值
	 */
	private int parseId(String customContentStr) {
		// Returns 0 when the string isn't valid JSON or has no integer "id".
		int id = 0;
		try {
			JSONObject customContentJson = new JSONObject(customContentStr);
			id = customContentJson.getInt(KEY_ID);
		} catch (Exception et) {
			et.printStackTrace();
		}
		return id;
	}
}
