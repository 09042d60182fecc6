/*
 * Handles the reply to the financial submit sent after a consultation payment. On status 0 it
 * opens the payment detail screen with business name, amount, contact name, pay-method label and
 * server timestamp, then finishes the payment screen. Success, error and failure all clear the
 * paying flag and hide loading, and onFinish does so again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gartenix.business.packet.FinancialSubmitResponse;
import com.gartenix.quicka.activity.hss.ConsultPayActivity;
import com.gartenix.quicka.activity.hss.ConsultPayDetailActivity;

public class ConsultPaySubmitCallback extends RequestCallback2 {
    final ConsultPayActivity activity;
    public ConsultPaySubmitCallback(ConsultPayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onSuccess(String response, int action) {
        super.onSuccess(response, action);
        try {
            FinancialSubmitResponse submitResponse = PacketCodec.decode(response, FinancialSubmitResponse.class);
            if (submitResponse.getQuery().getStatus() == 0) {
                Intent intent = new Intent(activity, ConsultPayDetailActivity.class);
                intent.putExtra("businessName", ConsultPayActivity.getBusinessName(activity));
                // Prefixing an empty string sends money as a String extra, so amount 99 becomes
                // "99" and the detail screen must read it as a string.
                intent.putExtra("money", "" + ConsultPayActivity.getAmount(activity));
                intent.putExtra("contacts_name", ConsultPayActivity.getNameInput(activity).getText().toString());
                // Any payType other than 2, including 1 and 0, gets the Alipay label.
                if (activity.payType == 2) {
                    intent.putExtra("pay_way", "微信支付");
                } else {
                    intent.putExtra("pay_way", "支付宝支付");
                }
                intent.putExtra("time", submitResponse.getQuery().getTimestamp());
                activity.startActivity(intent);
                // finish follows startActivity so the detail screen replaces the payment screen in
                // the back stack.
                activity.finish();
            }
        } catch (Exception e) {
            // A decode failure shows a result-unavailable toast; the reset below still runs
            // because it sits outside the try.
            e.printStackTrace();
            Toast.makeText(activity, "支付结果获取失败", Toast.LENGTH_LONG).show();
        }
        // This reset also runs after a non-zero status, so paying is re-enabled without any
        // message to the user.
        activity.paying = false;
        activity.hideLoading();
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
