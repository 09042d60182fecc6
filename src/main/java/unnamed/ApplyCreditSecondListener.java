/*
 * Receives the result of the second application step chained from ApplyCreditFirstListener,
 * reaching the fragment through that listener's field. Each outcome first restores the two buttons
 * and hides the progress bar. A successful application and the existing-credit case both hand
 * control to the hosting MainActivity, which shows the protocol screen; the many returned values
 * are not read. A failure shows the generic request-error dialog and leaves the fragment's
 * statusCode alone.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class ApplyCreditSecondListener implements ApplyForCreditInfoSecondListener {
    final ApplyCreditFirstListener firstListener;

    ApplyCreditSecondListener(ApplyCreditFirstListener firstListener) {
        this.firstListener = firstListener;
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
        firstListener.fragment.updateReportButton.setEnabled(true);
        firstListener.fragment.viewReportButton.setEnabled(true);
        firstListener.fragment.progressBar.setVisibility(View.INVISIBLE);

        ((MainActivity) firstListener.fragment.getActivity()).showProtocolFragment();
    }

    @Override
    public void onRequestingFail(int errCode) {
        firstListener.fragment.updateReportButton.setEnabled(true);
        firstListener.fragment.viewReportButton.setEnabled(true);
        firstListener.fragment.progressBar.setVisibility(View.INVISIBLE);

        // No error code is checked here, unlike the first step; every failure gets the same
        // message.
        MessageDialog2 dialog = MessageDialog2.newInstance(firstListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_title), firstListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error));
        dialog.showDialog(firstListener.fragment.getFragmentManager(), null);
    }

    /**
     * Handled exactly like onRequestingSucceed: the user name, ID number and query count are not
     * read, and the protocol screen is opened.
     */
    @Override
    public void onExisteCreditInfo(String userName,
                                   String identityNumber, String queryTimes) {
        firstListener.fragment.updateReportButton.setEnabled(true);
        firstListener.fragment.viewReportButton.setEnabled(true);
        firstListener.fragment.progressBar.setVisibility(View.INVISIBLE);

        ((MainActivity) firstListener.fragment.getActivity()).showProtocolFragment();
    }
}
