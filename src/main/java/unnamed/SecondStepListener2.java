/*
 * Handles the second step of the credit application and picks the status query that follows. A
 * normal success calls queryStatus, existing credit info calls queryExistingReport, and a failure
 * clears the busy state and shows the request-error dialog. It reaches the fragment through the
 * first-step listener, which holds it.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

class SecondStepListener2 implements ApplyForCreditInfoSecondListener {

    final FirstStepListener2 firstStep;

    SecondStepListener2(FirstStepListener2 firstStep) {
        this.firstStep = firstStep;
    }

    @Override
    public void onRequestingSucceed(String auth, String timestamp,
                                    String[] loanCount1, String[] loanCount2, String[] loanCount3,
                                    String[] loanCount4, String[] loanCount5, String[] loanCount6,
                                    String[] loanCount7) {
        firstStep.fragment.queryStatus();
    }

    @Override
    public void onRequestingFail(int code) {
        firstStep.fragment.progressBar.setVisibility(View.INVISIBLE);
        firstStep.fragment.submitButton.setEnabled(true);
        // 请求失败
        MessageDialog2
                .newInstance(
                        firstStep.fragment
                                .getString(CreditReportResources.StringResources.kc_pcr_title),
                        firstStep.fragment
                                .getString(CreditReportResources.StringResources.kc_pcr_request_error))
                .showDialog(firstStep.fragment.getFragmentManager(), null);
    }

    @Override
    public void onExisteCreditInfo(String authorization,
                                   String timestamp, String authorization64) {
        // The authorization values are not used; only the fact that credit info exists selects
        // this query.
        firstStep.fragment.queryExistingReport();
    }
}
