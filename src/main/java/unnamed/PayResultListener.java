/*
 * Reacts to the Alipay payment outcome with a toast. Success submits the financial record with
 * code 3, the payType and the stored financialId, leaving requesting and loading to that submit;
 * pending clears requesting but keeps the loading shown; failure clears both.
 */
package unnamed;

import com.gartenix.quicka.activity.hss.InsurancePayActivity2;

public class PayResultListener implements AlipayPayment.PayCallback{

	public PayResultListener(InsurancePayActivity2 activity) {
		this.activity = activity;
	}

	final InsurancePayActivity2 activity;
	@Override
	public void onSuccess() {
		ToastUtil.showLongToast(activity.getApplicationContext(), "支付成功");
		InsurancePayActivity2.submitFinancial(activity, 3, activity.payType, activity.financialId);
	}

	@Override
	public void onPending() {
		ToastUtil.showLongToast(activity.getApplicationContext(), "支付确认中");
		activity.requesting = false;
	}

	@Override
	public void onFailure() {
		ToastUtil.showLongToast(activity.getApplicationContext(), "支付失败");
		activity.requesting = false;
		activity.hideLoading();
	}
}
