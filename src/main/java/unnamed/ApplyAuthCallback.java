/*
 * Reacts to the verification dialog's result in the apply flow. On success it disables the
 * schedule button, shows the progress bar and starts the first apply request. On failure it shows
 * the returned message in a dialog.
 */
package unnamed;

import android.view.View;

class ApplyAuthCallback implements VerifyCodeDialog.LoginCallback {

    final CreditReportFragment2 fragment;

    ApplyAuthCallback(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean isSuccess, String authMessage) {
        if (isSuccess) {
            fragment.scheduleButton.setEnabled(false);
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.startApplyFirst();
        } else {
            MessageDialog2.newInstance(fragment.getString(CreditReportResources.StringResources.kc_pcr_title), authMessage)
                    .show(fragment.getFragmentManager(), null);
        }
    }
}
