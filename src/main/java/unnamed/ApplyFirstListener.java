/*
 * Handles the result of the first credit-info apply request. Success chains straight into the
 * second request, passing the returned token, key and session id on unchanged. That request
 * carries the fragment's second-request tag, so onDestroy can cancel it. Failure restores the
 * button and progress bar, then opens either the agreement screen or a generic request-error
 * dialog.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class ApplyFirstListener implements ApplyForCreditInfoFirstListener {

    final CreditReportFragment2 fragment;

    ApplyFirstListener(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestingSucceed(final String requestToken,
                                    final String requestKey, final String sessionId) {
        fragment.requester.applyForCreditInfoSecond(new ApplySecondListener(this),
                requestToken, requestKey, sessionId, CreditReportFragment2.APPLY_FOR_CREDIT_SECOND_TAG);
    }

    @Override
    public void onRequestingFail(final int errorCode) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.scheduleButton.setEnabled(true);

        // Error code 5 is the only code that leads to the agreement screen instead of an error
        // dialog; the cast requires the host activity to be a MainActivity.
        if (errorCode == 5) {
            MainActivity activity = (MainActivity) fragment.getActivity();
            activity.showAgreementFragment(true);
        } else {
            MessageDialog2.newInstance(fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                    fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error))
                    .show(fragment.getFragmentManager(), null);
        }
    }

}
