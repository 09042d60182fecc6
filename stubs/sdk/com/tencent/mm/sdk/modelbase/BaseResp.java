/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase), which no registry serves: the answer
 * WeChat hands back to the app's entry activity, carried in the intent's extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public static final class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_COMM = -1;
		public static final int ERR_USER_CANCEL = -2;

		private ErrCode() {
		}
	}

	public int errCode;
	public String errStr;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
		bundle.putInt("_wxapi_baseresp_errcode", errCode);
		bundle.putString("_wxapi_baseresp_errstr", errStr);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
		errStr = bundle.getString("_wxapi_baseresp_errstr");
	}
}
