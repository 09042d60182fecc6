package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.gartenix.business.model.Wxpay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays an order through WeChat with the prepay data the Pay reply carries. WeChat answers at
 * wxapi.WXEntryActivity, which broadcasts WX_SUCCESS_ACTION or WX_FAILED_ACTION to the paying
 * screen; an order WeChat can't be asked for is reported failed the same way.
 */
public class WxPayHelper {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WX_SUCCESS_ACTION = "com.gartenix.quicka.WX_SUCCESS_ACTION";
	public static final String WX_FAILED_ACTION = "com.gartenix.quicka.WX_FAILED_ACTION";

	private final Activity activity;
	private final Wxpay wxpay;

	public WxPayHelper(Activity activity, Wxpay wxpay) {
		this.activity = activity;
		this.wxpay = wxpay;
	}

	public void pay() {
		boolean sent = false;
		if (wxpay != null) {
			String appId = wxpay.getAppid() != null ? wxpay.getAppid() : APP_ID;
			IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
			api.registerApp(appId);
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = wxpay.getPartnerid();
			req.prepayId = wxpay.getPrepayid();
			req.nonceStr = wxpay.getNoncestr();
			req.timeStamp = wxpay.getTimestamp();
			req.packageValue = wxpay.getPackageValue();
			req.sign = wxpay.getSign();
			sent = api.sendReq(req);
		}
		if (!sent) {
			Intent intent = new Intent(WX_FAILED_ACTION);
			intent.setPackage(activity.getPackageName());
			BroadcastManagerWrapper.getInstance(activity).sendBroadcast(intent);
		}
	}
}
