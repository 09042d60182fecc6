/*
 * Handles the server's reply after PayActivity submits a financial record. On a status-0 reply it
 * credits the paid amount according to the activity's payType. Type 1 records it as money and adds
 * it to the current salesman's rmb unless MApplication status is 1. Type 2 adds crystals to the
 * current user when the status is 1, and to the salesman otherwise. In both cases the amount goes
 * back through the activity's own intent and the activity finishes. Every outcome (reply, failure,
 * error code or finish) clears the activity's requesting flag and hides its loading view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartenix.business.packet.FinancialSubmitResponse;
import com.gartenix.quicka.activity.PayActivity;
import com.gartenix.quicka.common.MApplication;

public class FinancialSubmitCallback extends RequestCallback2 {
    final PayActivity activity;

    public FinancialSubmitCallback(PayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int requestCode) {
        super.onResponse(response, requestCode);
        try {
            // A parse failure or a missing query object lands in the catch below. A non-zero
            // status, or a payType other than 1 or 2, leaves the activity open with no result set.
            if (PacketCodec.fromJson(response, FinancialSubmitResponse.class).getQuery().getStatus() == 0) {
                Intent data = this.activity.getIntent();
                switch (this.activity.payType) {
                    case 1:
                        // If getPayAmount carries a fraction, the int cast drops it: 12.9 is
                        // recorded as 12.
                        this.activity.money = (int) PayActivity.getPayAmount(this.activity);
                        if (MApplication.getStatus() != 1) {
                            // Only the salesman's balance is updated for money. When MApplication
                            // status is 1, no local balance changes in this case.
                            AppConfig.currentSalesman.setRmb(AppConfig.currentSalesman.getRmb() + ((int) PayActivity.getPayAmount(this.activity)));
                        }
                        data.putExtra("money", this.activity.money);
                        // The caller's own intent goes back with the "money" or "crystal" extra.
                        this.activity.setResult(Activity.RESULT_OK, data);
                        this.activity.finish();
                        break;
                    case 2:
                        if (MApplication.getStatus() == 1) {
                            AppConfig.currentUser.setCrystal(AppConfig.currentUser.getCrystal() + ((int) PayActivity.getPayAmount(this.activity)));
                        } else {
                            AppConfig.currentSalesman.setCrystal(AppConfig.currentSalesman.getCrystal() + ((int) PayActivity.getPayAmount(this.activity)));
                        }
                        data.putExtra("crystal", (int) PayActivity.getPayAmount(this.activity));
                        this.activity.setResult(Activity.RESULT_OK, data);
                        this.activity.finish();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after both a normal reply and a caught exception, so the activity can accept
        // another request even when parsing fails.
        this.activity.requesting = false;
        this.activity.hideLoading();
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
