/*
 * Handles the result of the first credit-application step started by the fragment's
 * startApplyFirst. On success it moves straight to the second step. It passes on the returned
 * sign, date and extra data, and wraps itself in an ApplyCreditSecondListener so that listener can
 * reach the same fragment. On failure it re-enables both buttons, hides the progress bar and shows
 * a dialog. For error code 5 it also records status 15 for StatusDialogCallback.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;

class ApplyCreditFirstListener implements ApplyForCreditInfoFirstListener {
    final LoggedStatusReportFragment fragment;

    ApplyCreditFirstListener(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestingSucceed(String sign, String date,
                                    String thirdData) {
        // The second-step request is tagged APPLY_FOR_CREDIT_TWO_TAG so the fragment's onDestroy
        // can cancel it by that tag.
        fragment.requester.applyForCreditInfoSecond(new ApplyCreditSecondListener(this), sign, date, thirdData, LoggedStatusReportFragment.APPLY_FOR_CREDIT_TWO_TAG);
    }

    @Override
    public void onRequestingFail(int errCode) {
        fragment.updateReportButton.setEnabled(true);
        fragment.viewReportButton.setEnabled(true);
        fragment.progressBar.setVisibility(View.INVISIBLE);

        // Code 5 is the only code that changes fragment state; any other code just shows the
        // generic request-error message.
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
