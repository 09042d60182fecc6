/*
 * Reacts to an Alipay outcome for the insurance helper. Success toasts and shows the result with
 * the stored payType and orderId; pending and failure toast and clear processing, and only failure
 * hides loading.
 */
package unnamed;

import com.gartenix.quicka.activity.hss.helper.InsurancePayHelper;

public class PayResultListener2 implements
		AlipayPayment.PayCallback {

	final InsurancePayHelper helper;

	public PayResultListener2(InsurancePayHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onSuccess() {
		ToastUtil.showLongToast(InsurancePayHelper.getActivity(helper), "支付成功");
		// orderId was stored by InsurancePayCallback2 on a status 0 reply.
		InsurancePayHelper
				.showPayResult(helper, 3, helper.payType, helper.orderId);
	}

	@Override
	public void onPending() {
		ToastUtil.showLongToast(InsurancePayHelper.getActivity(helper), "支付确认中");
		helper.processing = false;
	}

	@Override
	public void onFailure() {
		ToastUtil.showLongToast(InsurancePayHelper.getActivity(helper), "支付失败");
		helper.processing = false;
		InsurancePayHelper.getActivity(helper).dismissLoading();
	}

}
