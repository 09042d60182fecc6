/*
 * Handles the pay-order response for the insurance payment screen. On status 0 it stores the
 * returned id as goodsId, then starts the WxPayHelper payment for payType 2 or an Alipay payment
 * for payType 1, whose result arrives at activity.listener; payType 0 starts nothing. Error,
 * failure and finish all clear paying and hide loading.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.PayResponse;
import com.gartenix.quicka.activity.hss.InsurancePayActivity;

public class InsurancePayResponseCallback extends RequestCallback2 {
    final InsurancePayActivity activity;
    public InsurancePayResponseCallback(InsurancePayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onSuccess(String response, int action) {
        super.onSuccess(response, action);
        try {
            PayResponse payResponse = new PayResponse();
            PacketCodec.decode(response, payResponse);
            if (payResponse.getQuery().getStatus() == 0) {
                // goodsId must be set before payment starts, because InsurancePayResultListener
                // sends it in the follow-up submit after success.
                activity.goodsId = payResponse.getQuery().getId();
                if (activity.payType == 2) {
                    WxPayHelper wxPayHelper = new WxPayHelper(activity, payResponse.getQuery().getWxpay());
                    wxPayHelper.pay();
                } else if (activity.payType == 1) {
                    // Example: amount 50 gives title 支付50元, while the description is fixed; the
                    // setters store both values so the getters passed to pay read them back.
                    InsurancePayActivity.setPayTitle(activity, "支付" + InsurancePayActivity.getAmount(activity) + "元");
                    InsurancePayActivity.setPayDesc(activity, "购买个人资金损失险");
                    AlipayPayment.pay(activity, InsurancePayActivity.getPayTitle(activity),
                            InsurancePayActivity.getPayDesc(activity),
                            InsurancePayActivity.getAmount(activity),
                            activity.listener);
                }
            }
        } catch (Exception e) {
            // Unlike the consultation flow, an exception here is only logged and no toast is
            // shown.
            e.printStackTrace();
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
