/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves under this
 * package. Made by WXAPIFactory.createWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/** Registers the app id with the WeChat app; false when that app is not installed. */
	boolean registerApp(String appId);

	/** Whether the WeChat app is installed on this device. */
	boolean isWXAppInstalled();

	/** Hands a request (a pay request) to WeChat; its answer comes back to the app's entry activity. */
	boolean sendReq(BaseReq req);

	/** Reads WeChat's answer from the intent the entry activity was started with; false if none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
