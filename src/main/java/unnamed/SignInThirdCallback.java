/*
 * Receives the result of the request sent by doSignInThird. Success starts requestSignIn and shows
 * the sign-in-success dialog. Failure resets the progress bar and submit button, then reacts
 * according to the error code. Error 14 retries up to three times through requestRandomNum, whose
 * reply in CheckRegisteredCallback calls doSignInThird again.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.SignInThirdListener;

class SignInThirdCallback implements SignInThirdListener {
    final SignInThirdFragment fragment;
    SignInThirdCallback(SignInThirdFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRequestingSucceed(String result) {
        // Do sign in
        fragment.requestSignIn();
        // requestSignIn only queues a request, so the dialog below appears without waiting for its
        // reply, which SignInCallback handles separately.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.submitButton.setEnabled(true);
        fragment.finishFlag = true;
        MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_sign_in_success));
        messageDialog2.showDialog(fragment.getFragmentManager(), null);
    }

    @Override
    public void onRequestingFail(int errorCode, String errorMessage) {
        // The failure message is stored in token, so the next doSignInThird sends it as the token
        // argument.
        fragment.token = errorMessage;
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.submitButton.setEnabled(true);
        // Codes other than 108, -1 and 14 show no dialog.
        if (errorCode == 108) {
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_sign_in_error));
            messageDialog2.showDialog(fragment.getFragmentManager(), null);
        } else if (errorCode == -1) {
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error));
            messageDialog2.showDialog(fragment.getFragmentManager(), null);
        } else if (errorCode == 14) {
            // retryCount starts at 0 and is only incremented here, so one fragment instance
            // retries at most three times. A fourth error 14 shows the timeout dialog instead.
            if (fragment.retryCount < 3) {
                ++fragment.retryCount;
                fragment.requestRandomNum();
            } else {
                MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                        fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_connection_timeout));
                messageDialog2.showDialog(fragment.getFragmentManager(), null);
            }
        }
    }
}
