/*
 * Runs on the UI thread after a successful sign-in. It hides the progress bar, re-enables submit
 * and shows the success dialog. It also sets finishFlag, which FinishOnDismissListener checks
 * before finishing the activity when its dialog closes.
 */
package unnamed;

import android.view.View;

class SignInSuccessTask implements Runnable {
    final SignInCallback signInCallback;
    SignInSuccessTask(SignInCallback signInCallback) {
        this.signInCallback = signInCallback;
    }

    @Override
    public void run() {
        signInCallback.fragment.progressBar.setVisibility(View.INVISIBLE);
        signInCallback.fragment.submitButton.setEnabled(true);
        signInCallback.fragment.finishFlag = true;
        MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                signInCallback.fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                signInCallback.fragment.getString(CreditReportResources.StringResources.kc_pcr_sign_in_success));
        messageDialog2.showDialog(signInCallback.fragment.getFragmentManager(), null);
    }
}
