/*
 * First-step listener for retryApplyFirst, mirroring ApplyCreditFirstListener. On success it
 * chains into a RetryCreditSecondListener, whose results re-query the report status instead of
 * opening the protocol screen. On failure it restores the buttons and progress bar. Code 5 records
 * status 15 and sets showDialogOnResume before the status-change dialog, and any other code shows
 * the request-error dialog.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;

class RetryCreditFirstListener implements ApplyForCreditInfoFirstListener {
    final LoggedStatusReportFragment fragment;

    RetryCreditFirstListener(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestingSucceed(String sign, String date,
                                    String thirdData) {
        fragment.requester.applyForCreditInfoSecond(new RetryCreditSecondListener(this), sign, date, thirdData, LoggedStatusReportFragment.APPLY_FOR_CREDIT_TWO_TAG);
    }

    @Override
    public void onRequestingFail(int errCode) {
        fragment.updateReportButton.setEnabled(true);
        fragment.viewReportButton.setEnabled(true);
        fragment.progressBar.setVisibility(View.INVISIBLE);

        // With statusCode 15, StatusDialogCallback opens the report-creating screen once a status
        // dialog closes.
        if (errCode == 5) {
            fragment.statusCode = 15;
            fragment.showDialogOnResume = true;
            MessageDialog2 dialog = MessageDialog2.newInstance(fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_status_change));
            dialog.showDialog(fragment.getFragmentManager(), null);
        } else {
            MessageDialog2 dialog = MessageDialog2.newInstance(fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error));
            dialog.showDialog(fragment.getFragmentManager(), null);
        }
    }
}
