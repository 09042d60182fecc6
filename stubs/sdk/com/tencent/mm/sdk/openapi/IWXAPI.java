/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves under this
 * package. Made by WXAPIFactory.createWXAPI.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	/** Registers the app id with the WeChat app; false when that app is not installed. */
	boolean registerApp(String appId);

	/** Whether the WeChat app is installed on this device. */
	boolean isWXAppInstalled();
}
