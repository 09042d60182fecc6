/*
 * Handles the reply to PayActivity's order request and starts the chosen payment. On status 0 it
 * stores the returned id as goodsId. For paymentMethod 2 it hands the reply's wxpay data to
 * WxPayHelper. For paymentMethod 1 it builds a title and description and starts AlipayPayment with
 * the activity's requestListener. Failure, error code and request finish all clear requesting and
 * hide the loading view.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.PayResponse;
import com.gartenix.quicka.activity.PayActivity;

public class PayResponseCallback extends RequestCallback2 {
    final PayActivity activity;

    public PayResponseCallback(PayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int requestCode) {
        super.onResponse(response, requestCode);
        try {
            PayResponse payResponse = new PayResponse();
            // The codec fills payResponse in place. A parse failure is caught below and leaves
            // goodsId unchanged.
            PacketCodec.fromJson(response, payResponse);
            if (payResponse.getQuery().getStatus() == 0) {
                // goodsId has to be set before the payment starts, because PayStatusListener
                // passes it to submitFinancial after a successful payment.
                this.activity.goodsId = payResponse.getQuery().getId();
                // With paymentMethod 0 (neither box checked), neither branch runs and no payment
                // starts.
                if (this.activity.paymentMethod == 2) {
                    LogUtil2.debug("payResponse.getQuery().getWxPay()", "---------------------------------->>" + payResponse.getQuery().getWxpay());
                    new WxPayHelper(this.activity, payResponse.getQuery().getWxpay()).pay();
                } else if (this.activity.paymentMethod == 1) {
                    // The title uses the amount cast to int, so 30.5 shows as 30, while the Alipay
                    // call below receives the uncast amount.
                    PayActivity.setPayTitle(this.activity, "支付" + (int) PayActivity.getPayAmount(this.activity) + "元");
                    // payType 1 picks the first description text; any other value picks the
                    // second.
                    PayActivity.setPayDescription(this.activity, this.activity.payType == 1 ? "充值余额" : "充值水晶");
                    AlipayPayment.pay(this.activity, PayActivity.getPayTitle(this.activity), PayActivity.getPayDescription(this.activity), PayActivity.getPayAmount(this.activity), this.activity.requestListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(ErrorInfo request, String errorMessage, int requestCode) {
        super.onFailure(request, errorMessage, requestCode);
        this.activity.requesting = false;
        this.activity.hideLoading();
    }

    @Override
    public void onErrorCode(int requestCode) {
        super.onErrorCode(requestCode);
        this.activity.requesting = false;
        this.activity.hideLoading();
    }

    @Override
    public void onRequestFinished() {
        super.onRequestFinished();
        this.activity.requesting = false;
        this.activity.hideLoading();
    }
}
