/*
 * Handles the outcome of the second credit-info request, which ApplyFirstInfoListener starts.
 * Every callback first re-enables both report buttons and hides the progress bar that
 * ReportUpdateListener turned on. It then either saves the LOGGED_NONE_REPORT status and shows the
 * no-report screen, or shows an error dialog. It keeps the first listener only to reach that
 * listener's fragment.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class ApplySecondInfoListener implements ApplyForCreditInfoSecondListener {

    final ApplyFirstInfoListener firstListener;

    ApplySecondInfoListener(ApplyFirstInfoListener firstListener) {
        this.firstListener = firstListener;
    }

    /**
     * The question, category, code, answer and time arrays are not read, so success is handled
     * exactly like onExisteCreditInfo. The status is saved before the screen switch, so the stored
     * status matches the screen shown.
     */
    @Override
    public void onRequestingSucceed(String jsonStr, String appToken,
            String[] questions, String[] categorys, String[] codes, String[] answers,
            String[] createTimes, String[] expireTimes, String[] questionTypes) {

        firstListener.fragment.updateReportButton.setEnabled(true);
        firstListener.fragment.viewReportButton.setEnabled(true);
        firstListener.fragment.progressBar.setVisibility(View.INVISIBLE);

        SdkDataStore.setReportStatus(firstListener.fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
        ((MainActivity)firstListener.fragment.getActivity()).showNoReportFragment();
    }

    @Override
    public void onRequestingFail(int errCode) {

        firstListener.fragment.updateReportButton.setEnabled(true);
        firstListener.fragment.viewReportButton.setEnabled(true);
        firstListener.fragment.progressBar.setVisibility(View.INVISIBLE);

        // Error code 18 gets the kc_pcr_none_credit_info message and any other code gets the
        // generic kc_pcr_request_error message, both under the kc_pcr_title heading.
        if(errCode == 18) {

            MessageDialog2.newInstance(firstListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                    firstListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_none_credit_info)).show(firstListener.fragment.getFragmentManager(), null);
        } else {

            MessageDialog2.newInstance(firstListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                    firstListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error)).show(firstListener.fragment.getFragmentManager(), null);
        }
    }

    @Override
    public void onExisteCreditInfo(String jsonStr, String appToken, String transId) {

        firstListener.fragment.updateReportButton.setEnabled(true);
        firstListener.fragment.viewReportButton.setEnabled(true);
        firstListener.fragment.progressBar.setVisibility(View.INVISIBLE);

        SdkDataStore.setReportStatus(firstListener.fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
        ((MainActivity)firstListener.fragment.getActivity()).showNoReportFragment();
    }
}
