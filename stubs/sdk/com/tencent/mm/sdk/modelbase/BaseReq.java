/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase), which no registry serves: a request
 * the app hands to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
