/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which no registry serves.
 * Callback of XGPushManager.registerPush.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	/** data is the device token for registerPush. */
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
