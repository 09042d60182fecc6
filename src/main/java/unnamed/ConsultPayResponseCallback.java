/*
 * Handles the pay-order response for the consultation payment screen. On status 0 it stores the
 * returned id as submitId, then starts the WxPayHelper payment for payType 2 or an Alipay payment
 * for payType 1, whose result arrives at activity.paymentCallback. Error, failure and finish paths
 * all clear the paying flag and hide loading.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.gartenix.business.packet.PayResponse;
import com.gartenix.quicka.activity.hss.ConsultPayActivity;

public class ConsultPayResponseCallback extends RequestCallback2 {
    final ConsultPayActivity activity;
    public ConsultPayResponseCallback(ConsultPayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onSuccess(String response, int action) {
        super.onSuccess(response, action);
        try {
            PayResponse payResponse = new PayResponse();
            PacketCodec.decode(response, payResponse);
            // A non-zero status gets no message here; only the base callback handles it.
            if (payResponse.getQuery().getStatus() == 0) {
                // submitId must be set before either payment starts, because
                // ConsultPayResultListener sends it back in the follow-up submit after Alipay
                // success.
                activity.submitId = payResponse.getQuery().getId();
                // payType 0, with neither method box checked, matches neither branch, so no
                // payment starts.
                if (activity.payType == 2) {
                    WxPayHelper wxPayHelper = new WxPayHelper(activity, payResponse.getQuery().getWxpay());
                    wxPayHelper.pay();
                } else if (activity.payType == 1) {
                    // Example: amount 99 with business name X gives title 支付99元 and description
                    // <X>套餐支付; the setters store them so the getters passed to pay read the same
                    // values.
                    ConsultPayActivity.setPayTitle(activity, "支付" + ConsultPayActivity.getAmount(activity) + "元");
                    ConsultPayActivity.setPayDescription(activity, "<" + ConsultPayActivity.getBusinessName(activity) + ">套餐支付");
                    AlipayPayment.pay(activity, ConsultPayActivity.getPayTitle(activity),
                            ConsultPayActivity.getPayDescription(activity),
                            ConsultPayActivity.getAmount(activity),
                            activity.paymentCallback);
                }
            }
        } catch (Exception e) {
            // Decoding or payment-start exceptions are logged and reported with a pay-failed
            // toast.
            e.printStackTrace();
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(ErrorInfo request, String errorResponse, int failType) {
        super.onError(request, errorResponse, failType);
        activity.paying = false;
        activity.hideLoading();
    }

    @Override
    public void onFailure(int failType) {
        super.onFailure(failType);
        activity.paying = false;
        activity.hideLoading();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.paying = false;
        activity.hideLoading();
    }
}
