/*
 * Handles the first step of the credit application. Success passes the returned auth values
 * straight to step two, tagged so the fragment can cancel it. Failure clears the busy state and
 * shows either the status-change dialog or a generic request-error dialog.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;

class FirstStepListener2 implements ApplyForCreditInfoFirstListener {

    final CreditReportFragment fragment;

    FirstStepListener2(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestingSucceed(String auth, String timestamp,
                                    String authorization64) {
        // SecondStepListener2 keeps this listener so it can reach the fragment through it.
        fragment.requester.applyForCreditInfoSecond(new SecondStepListener2(this),
                auth, timestamp, authorization64, CreditReportFragment.TAG_APPLY_SECOND);

    }

    @Override
    public void onRequestingFail(int code) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.submitButton.setEnabled(true);
        // For code 5 the fragment records pendingState 14 (STATE_APPLYING) with statePending,
        // which DialogActionListener maps to the report-creating screen. Any other code shows the
        // request-error message.
        if (code == 5) {
            fragment.pendingState = 14;
            fragment.statePending = true;
            MessageDialog2
                    .newInstance(
                            fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                            fragment.getString(CreditReportResources.StringResources.kc_pcr_status_change))
                    .showDialog(fragment.getFragmentManager(), null);
        } else {
            // 请求失败
            MessageDialog2
                    .newInstance(
                            fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                            fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error))
                    .showDialog(fragment.getFragmentManager(), null);
        }
    }

}
