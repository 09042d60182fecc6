/*
 * Same verify-result handling as QueryFirstAuthCallback on LoggedStatusReportFragment. Success
 * disables both report buttons, shows progress and calls retryApplyFirst instead of
 * startApplyFirst; failure shows the returned message.
 */
package unnamed;

import android.view.View;

class QuerySecondAuthCallback implements VerifyCodeDialog.LoginCallback {

    final LoggedStatusReportFragment host;

    QuerySecondAuthCallback(LoggedStatusReportFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isSuccess, String authMessage) {
        if (isSuccess) {
            host.updateReportButton.setEnabled(false);
            host.viewReportButton.setEnabled(false);
            host.progressBar.setVisibility(View.VISIBLE);
            host.retryApplyFirst();
        } else {
            MessageDialog2.newInstance(host.getString(CreditReportResources.StringResources.kc_pcr_title), authMessage)
                    .show(host.getFragmentManager(), null);
        }
    }
}
