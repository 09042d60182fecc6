/*
 * Second-step listener reached from RetryCreditFirstListener, using that listener's fragment
 * field. Success triggers requestReportAfterApply, and an existing-credit answer triggers
 * requestReportAfterRefresh. Those two paths leave the buttons and progress bar untouched; the
 * follow-up callbacks restore them. A failure restores the controls at once and shows the generic
 * request-error dialog.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

class RetryCreditSecondListener implements ApplyForCreditInfoSecondListener {
    final RetryCreditFirstListener retryListener;

    RetryCreditSecondListener(RetryCreditFirstListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onRequestingSucceed(String userName, String identityNumber,
                                    String[] bankNames,
                                    String[] bankNameMoreSelectedItems,
                                    String[] cardSpaces,
                                    String[] debtOriginatedYear,
                                    String[] lateRepaymentPeriod,
                                    String[] creditCardLogMonthly,
                                    String[] houseLoanLogMonthly) {
        // The step's returned values are not read; only the fact that it succeeded matters.
        retryListener.fragment.requestReportAfterApply();
    }

    @Override
    public void onRequestingFail(int errCode) {
        retryListener.fragment.updateReportButton.setEnabled(true);
        retryListener.fragment.viewReportButton.setEnabled(true);
        retryListener.fragment.progressBar.setVisibility(View.INVISIBLE);

        MessageDialog2 dialog = MessageDialog2.newInstance(retryListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_title), retryListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error));
        dialog.showDialog(retryListener.fragment.getFragmentManager(), null);
    }

    @Override
    public void onExisteCreditInfo(String userName,
                                   String identityNumber, String queryTimes) {
        // Uses the refresh lookup, so an applyForTime other than "0" ends as message 10 rather
        // than 6 or 7.
        retryListener.fragment.requestReportAfterRefresh();
    }
}
