/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelpay), which no registry serves: the answer
 * to a pay request, errCode 0 when paid.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String prepayId;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("_wxapi_payresp_prepayid", prepayId);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		prepayId = bundle.getString("_wxapi_payresp_prepayid");
	}
}
