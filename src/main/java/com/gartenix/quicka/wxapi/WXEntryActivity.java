package com.gartenix.quicka.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.BroadcastManagerWrapper;
import unnamed.WxEntryBase;
import unnamed.WxPayHelper;

/**
 * WeChat expects this exact package and class name; WxEntryBase does the work.
 * A pay answer is passed on to the paying screen as the WX_SUCCESS or WX_FAILED broadcast.
 */
public class WXEntryActivity extends WxEntryBase implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, WxPayHelper.APP_ID, false).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent(resp.errCode == BaseResp.ErrCode.ERR_OK ? WxPayHelper.WX_SUCCESS_ACTION : WxPayHelper.WX_FAILED_ACTION);
			intent.setPackage(getPackageName());
			BroadcastManagerWrapper.getInstance(this).sendBroadcast(intent);
		}
	}
}
