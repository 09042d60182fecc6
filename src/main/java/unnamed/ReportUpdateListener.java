/*
 * Receives the verify-code dialog's result for a report update. On failure it shows the dialog's
 * message. On success it disables both report buttons and shows the progress bar before starting
 * the credit-info request, so neither button can be pressed again while the request runs.
 */
package unnamed;

import android.view.View;

class ReportUpdateListener implements VerifyCodeDialog.LoginCallback {

    final NoneCreditInfoFragment fragment;

    ReportUpdateListener(NoneCreditInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean result, String message) {

        if(!result) {
            MessageDialog2.newInstance(fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                    message).show(fragment.getFragmentManager(), null);
        } else {

            fragment.updateReportButton.setEnabled(false);
            fragment.viewReportButton.setEnabled(false);

            fragment.progressBar.setVisibility(View.VISIBLE);

            fragment.requestCreditInfo();
        }
    }
}
