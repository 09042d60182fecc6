/*
 * Payment callback that, once the insurance payment succeeds, shows the loading dialog and submits
 * the application.
 */
package unnamed;

import com.gartenix.quicka.activity.ClientIssueActivity;
import com.gartenix.quicka.activity.hss.helper.InsurancePayHelper;

public class ClientIssueInsuranceCallback implements InsurancePayHelper.Callback {

    final ClientIssueActivity activity;

    public ClientIssueInsuranceCallback(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess() {
        activity.showLoading();
        // showLoading comes first, so the pending count covers the submit.
        // ClientIssueRequestCallback calls hideLoading when the reply arrives.
        ClientIssueActivity.submitApplyFor(activity);
    }
}
