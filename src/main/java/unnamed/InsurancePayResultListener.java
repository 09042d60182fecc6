/*
 * Receives Alipay's result for the insurance payment. Success shows a toast and submits the
 * financial record with action 3, payType and goodsId, leaving paying set. Failure shows a toast,
 * clears paying and hides loading.
 */
package unnamed;

import com.gartenix.quicka.activity.hss.InsurancePayActivity;

public class InsurancePayResultListener implements AlipayPayment.PayCallback {
    final InsurancePayActivity activity;
    public InsurancePayResultListener(InsurancePayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess() {
        ToastUtil.showLongToast(activity.getApplicationContext(), "支付成功");
        // goodsId was stored by InsurancePayResponseCallback before the payment started.
        InsurancePayActivity.submitFinancial(activity, 3, activity.payType, activity.goodsId);
    }

    @Override
    public void onPending() {
        // Pending clears paying but, unlike failure, does not hide the loading indicator.
        ToastUtil.showLongToast(activity.getApplicationContext(), "支付确认中");
        activity.paying = false;
    }

    @Override
    public void onFailure() {
        ToastUtil.showLongToast(activity.getApplicationContext(), "支付失败");
        activity.paying = false;
        activity.hideLoading();
    }
}
