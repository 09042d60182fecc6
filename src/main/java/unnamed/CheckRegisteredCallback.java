/*
 * Handles the reply to the login-name request built in SignInThirdFragment.requestRandomNum. On
 * success it stores randomNum and loginName on the fragment, then either continues with
 * doSignInThird or ends the attempt with a dialog when the login name is empty. It resets the
 * fragment's progress bar, submit button and finishFlag directly.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CheckRegisteredCallback implements NetCallback {
    final SignInThirdFragment fragment;

    CheckRegisteredCallback(SignInThirdFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResponse(NetRequest request, byte[] response) {
        // Drops the reply once the hosting activity is gone or finishing, because every later step
        // uses its strings, views or fragment manager.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // An expired request is not parsed. It only shows the connection-timeout dialog.
        if (!request.isExpired()) {
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(response);
            // An unsuccessful reply falls through with no UI change, so the progress bar and
            // submit button keep their current state.
            if (reportResponse.isSuccess()) {
                JSONObject responseObject = reportResponse.getData();
                try {
                    fragment.randomNum = responseObject.getString("randomNum");
                    fragment.loginName = responseObject.getString("loginName");
                } catch (JSONException e) {
                    // If either key is missing, the attempt ends: the UI is reset and finishFlag
                    // is set, but no dialog is shown.
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.submitButton.setEnabled(true);
                    fragment.finishFlag = true;
                    return;
                }
                // A non-empty login name continues the sign-in. An empty one ends it with the "has
                // been registered" message.
                if (!TextUtils.isEmpty(fragment.loginName)) {
                    fragment.doSignInThird(fragment.loginName);
                } else {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.submitButton.setEnabled(true);
                    fragment.finishFlag = true;
                    MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                            fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_has_been_registered));
                    messageDialog2.showDialog(fragment.getFragmentManager(), null);
                }
            }
        } else {
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_connection_timeout));
            messageDialog2.showDialog(fragment.getFragmentManager(), null);
        }
    }
}
