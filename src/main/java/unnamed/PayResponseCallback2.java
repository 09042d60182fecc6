/*
 * Handles the reply to the pay request for InsurancePayActivity2. On status 0 it stores the
 * returned id as financialId and starts the payment chosen by payType, leaving the requesting flag
 * and loading indicator for the payment flow to settle. A non-zero status, a parse exception, a
 * request error, a network failure or a timeout each clear requesting and hide the loading.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.PayResponse;
import com.gartenix.quicka.activity.hss.InsurancePayActivity2;

public class PayResponseCallback2 extends RequestCallback2{
	
	public PayResponseCallback2(InsurancePayActivity2 activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final InsurancePayActivity2 activity;
	
	@Override
	public void onResponse(String response, int method) {
		super.onResponse(response, method);
		try {
			PayResponse responseObject = new PayResponse();
			JsonUtil.parse(response, responseObject);
			if(responseObject.getQuery().getStatus() == 0){
				// Set before the payment starts, because a payment result listener such as
				// PayResultListener submits this id on success.
				activity.financialId = responseObject.getQuery().getId();
				// payType 2 launches WeChat pay with the returned wxpay data. payType 1 goes
				// through AlipayPayment with the amount. Any other value, including 0, starts no
				// payment.
				if(activity.payType == 2){
					new WxPayHelper(activity, responseObject.getQuery().getWxpay()).pay();
				}else if(activity.payType == 1){
					// Title and description are stored on the activity and read back for the
					// Alipay call; e.g. a payAmount of 60 gives the title "支付60元".
					InsurancePayActivity2.setProductTitle(activity, "支付"+InsurancePayActivity2.getPayAmount(activity)+"元");
					InsurancePayActivity2.setProductDescription(activity, "购买个人资金损失险");
					AlipayPayment.pay(activity, InsurancePayActivity2.getProductTitle(activity), InsurancePayActivity2.getProductDescription(activity), InsurancePayActivity2.getPayAmount(activity), activity.paymentListener);
				}
			}else{
				activity.requesting = false;
				activity.hideLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.requesting = false;
			activity.hideLoading();
		}
	}
	
	@Override
	public void onRequestError(ErrorInfo request, String error, int timestamp) {
		super.onRequestError(request, error, timestamp);
		activity.requesting = false;
		activity.hideLoading();
	}
	
	@Override
	public void onNetworkFailure(int status) {
		super.onNetworkFailure(status);
		activity.requesting = false;
		activity.hideLoading();
	}
	
	@Override
	public void onTimeout() {
		super.onTimeout();
		activity.requesting =false;
		activity.hideLoading();
	}
}
