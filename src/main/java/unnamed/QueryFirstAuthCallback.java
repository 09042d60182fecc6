/*
 * Handles the verify dialog's result on LoggedStatusReportFragment. Success disables both report
 * buttons, shows progress and starts the first apply request; failure shows the returned message.
 * It differs from QuerySecondAuthCallback only in calling startApplyFirst.
 */
package unnamed;

import android.view.View;

class QueryFirstAuthCallback implements VerifyCodeDialog.LoginCallback {

    final LoggedStatusReportFragment host;

    QueryFirstAuthCallback(LoggedStatusReportFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isSuccess, String authMessage) {
        if (isSuccess) {
            host.updateReportButton.setEnabled(false);
            host.viewReportButton.setEnabled(false);
            host.progressBar.setVisibility(View.VISIBLE);
            host.startApplyFirst();
        } else {
            MessageDialog2.newInstance(host.getString(CreditReportResources.StringResources.kc_pcr_title), authMessage)
                    .show(host.getFragmentManager(), null);
        }
    }
}
