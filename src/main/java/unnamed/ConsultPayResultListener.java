/*
 * Receives Alipay's result for the consultation payment. Success shows a toast and sends the
 * follow-up financial submit with action 3, payType and submitId, without clearing paying. Pending
 * only clears paying, while failure also hides the loading indicator.
 */
package unnamed;

import com.gartenix.quicka.activity.hss.ConsultPayActivity;

public class ConsultPayResultListener implements AlipayPayment.PayCallback {
    final ConsultPayActivity activity;
    public ConsultPayResultListener(ConsultPayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess() {
        ToastUtil.showLongToast(activity.getApplicationContext(), "支付成功");
        ConsultPayActivity.callSubmitFinancialRequest(activity, 3, activity.payType, activity.submitId);
    }

    @Override
    public void onPending() {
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
