/*
 * Handles the second credit-info step for CreditResultFragment, reached through the first-step
 * listener held in parent. A failure restores the form and shows the request error dialog. An
 * existing credit record instead stores LOGGED_REPORT_CREATED and switches MainActivity to its
 * home fragment.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class CreditInfoSecondListener implements ApplyForCreditInfoSecondListener {
    final CreditInfoFirstListener parent;

    CreditInfoSecondListener(CreditInfoFirstListener creditInfoFirstListener) {
        parent = creditInfoFirstListener;
    }

    @Override
    public void onRequestingSucceed(String sessionId, String sessionKey, String[] questionCodes, String[] questionTexts, String[] optionTexts, String[] optionValues, String[] answerCodes, String[] answerTexts, String[] extraCodes) {
    }

    @Override
    public void onRequestingFail(int errorCode) {
        parent.fragment.progressBar.setVisibility(View.INVISIBLE);
        parent.fragment.contentBlock.setVisibility(View.VISIBLE);
        parent.fragment.submitButton.setEnabled(true);
        MessageDialog2.newInstance(parent.fragment.getString(R.string.kc_pcr_title), parent.fragment.getString(R.string.kc_pcr_request_error)).showDialog(parent.fragment.getFragmentManager(), null);
    }

    @Override
    public void onExisteCreditInfo(final String sessionId, final String sessionKey, final String authKey) {
        // Only the progress bar is hidden here; the content block and the disabled submit button
        // are left as ConfirmDialogListener set them.
        parent.fragment.progressBar.setVisibility(View.INVISIBLE);
        SdkDataStore.setReportStatus(parent.fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_CREATED);
        ((MainActivity) parent.fragment.getActivity()).showHomeFragment(false);
    }
}
