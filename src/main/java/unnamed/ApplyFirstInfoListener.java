/*
 * Handles the outcome of the first credit-info request started by
 * NoneCreditInfoFragment.requestCreditInfo. On success it goes straight on to the second request,
 * passing along the returned JSON, token and transaction id and the fragment's second-request tag,
 * so onDestroy can cancel that request too. On failure it restores the buttons and progress bar,
 * then either switches to the report-creating screen or shows an error dialog.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class ApplyFirstInfoListener implements ApplyForCreditInfoFirstListener {

    /**
     * The callbacks use this fragment's requester, buttons and progress bar;
     * ApplySecondInfoListener reaches the fragment through this field.
     */
    final NoneCreditInfoFragment fragment;

    ApplyFirstInfoListener(NoneCreditInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestingSucceed(String jsonStr, String appToken, String transId) {

        fragment.creditReportRequester.applyForCreditInfoSecond(
                new ApplySecondInfoListener(this),
                jsonStr,
                appToken,
                transId,
                NoneCreditInfoFragment.applyForCreditSecondTag);
    }

    @Override
    public void onRequestingFail(int errCode) {

        fragment.updateReportButton.setEnabled(true);
        fragment.viewReportButton.setEnabled(true);
        fragment.progressBar.setVisibility(View.INVISIBLE);

        // 5: a report is already being created
        if(errCode == 5) {

            SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_CREATING);
            ((MainActivity)fragment.getActivity()).showReportCreatingFragment();
        } else {

            MessageDialog2.newInstance(fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                    fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error)).show(fragment.getFragmentManager(), null);
        }
    }
}
