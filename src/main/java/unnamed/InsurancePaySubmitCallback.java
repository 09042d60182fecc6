/*
 * Handles the reply to the financial submit sent after an insurance payment. On status 0 it
 * returns the entered name, phone, id code and email to the calling screen as a RESULT_OK result
 * and finishes. Every outcome, including a non-zero status or a decode exception, clears the
 * paying flag and hides loading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartenix.business.packet.FinancialSubmitResponse;
import com.gartenix.quicka.activity.hss.InsurancePayActivity;

public class InsurancePaySubmitCallback extends RequestCallback2 {
    final InsurancePayActivity activity;
    public InsurancePaySubmitCallback(InsurancePayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onSuccess(String response, int action) {
        super.onSuccess(response, action);
        try {
            FinancialSubmitResponse submitResponse = PacketCodec.decode(response, FinancialSubmitResponse.class);
            if (submitResponse.getQuery().getStatus() == 0) {
                // An Intent with no target is enough, since it only carries result extras back
                // through setResult.
                Intent intent = new Intent();
                intent.putExtra("name", InsurancePayActivity.getNameInput(activity).getText().toString());
                intent.putExtra("phone", InsurancePayActivity.getPhoneInput(activity).getText().toString());
                intent.putExtra("idCode", InsurancePayActivity.getIdInput(activity).getText().toString());
                intent.putExtra("email", InsurancePayActivity.getEmailInput(activity).getText().toString());
                // setResult must come before finish, because the caller receives the result only
                // if it is set before the activity finishes.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } catch (Exception e) {
            // Exceptions are only logged: the user sees no message and the screen stays open.
            e.printStackTrace();
        }
        // This runs outside the try, so a failed or rejected submit still re-enables paying.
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
