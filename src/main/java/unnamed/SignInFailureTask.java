/*
 * Runs on the UI thread after a failed sign-in request. It hides the progress bar, re-enables
 * submit and shows the request-error dialog. finishFlag is not touched, so the user can try again.
 */
package unnamed;

import android.view.View;

class SignInFailureTask implements Runnable {
    final SignInCallback signInCallback;
    SignInFailureTask(SignInCallback signInCallback) {
        this.signInCallback = signInCallback;
    }
    @Override
    public void run() {
        signInCallback.fragment.progressBar.setVisibility(View.INVISIBLE);
        signInCallback.fragment.submitButton.setEnabled(true);
        MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                signInCallback.fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                signInCallback.fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error));
        messageDialog2.showDialog(signInCallback.fragment.getFragmentManager(), null);
    }
}
