/*
 * Reacts to the Alipay result. Success toasts and submits the financial record with the activity's
 * payType, paymentMethod and goodsId. Pending toasts and clears requesting but leaves the loading
 * view shown. Failure toasts, clears requesting and hides the loading view.
 */
package unnamed;

import com.gartenix.quicka.activity.PayActivity;

public class PayStatusListener implements AlipayPayment.PayCallback {
    final PayActivity activity;

    public PayStatusListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ToastUtil.showLongToast(this.activity.getApplicationContext(), "支付成功");
        // requesting stays set on this path; FinancialSubmitCallback clears it once the submit
        // reply or failure arrives.
        PayActivity.submitFinancial(this.activity, this.activity.payType, this.activity.paymentMethod, this.activity.goodsId);
    }

    @Override
    public void onPending() {
        ToastUtil.showLongToast(this.activity.getApplicationContext(), "支付确认中");
        this.activity.requesting = false;
    }

    @Override
    public void onFailure() {
        ToastUtil.showLongToast(this.activity.getApplicationContext(), "支付失败");
        this.activity.requesting = false;
        this.activity.hideLoading();
    }
}
