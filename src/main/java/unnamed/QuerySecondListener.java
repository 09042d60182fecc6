/*
 * Handles the second report query, which carries the auth code. Success sends the encrypted report
 * on to the fragment's upload request. Failures 102, -1 and 15 reset the UI and show a dialog, and
 * error 13 retries through retryQuery.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.text.TextUtils;
import android.view.View;

import com.talk.personalcreditreport.listener.QueryReportSecondListener;

class QuerySecondListener implements QueryReportSecondListener {
    final QueryFirstListener parent;

    QuerySecondListener(QueryFirstListener queryFirstListener) {
        parent = queryFirstListener;
    }

    @Override
    public void onRequestingSucceed(String encrptReportStr) {
        // The upload is always queued. The user-creation request is added only when no ID number
        // was stored at login, which is when validateInput took it from the input field. The alarm
        // keyed by the login name is cancelled on every success.
        parent.fragment.sendReportRequest(encrptReportStr);
        if (TextUtils.isEmpty(LoginInfoStore.getIdNumber(parent.fragment.getActivity()))) {
            parent.fragment.requestRecordSync();
        }
        parent.fragment.cancelAlarm();
    }

    @Override
    public void onRequestingFail(int errorCode) {
        if (errorCode == 102) {
            parent.fragment.progressBar.setVisibility(View.INVISIBLE);
            parent.fragment.queryButton.setEnabled(true);
            MessageDialog2.newInstance(parent.fragment.getString(R.string.kc_pcr_title), parent.fragment.getString(R.string.kc_pcr_obtain_credit_information_error)).showDialog(parent.fragment.getFragmentManager(), null);
        } else if (errorCode == 13) {
            // Code 13 clears the typed code and calls retryQuery without restoring the button, so
            // the progress bar and the disabled state stay; codes not listed here change nothing.
            parent.fragment.authCodeInput.getText().clear();
            parent.fragment.retryQuery();
        } else if (errorCode == -1) {
            parent.fragment.progressBar.setVisibility(View.INVISIBLE);
            parent.fragment.queryButton.setEnabled(true);
            MessageDialog2.newInstance(parent.fragment.getString(R.string.kc_pcr_title), parent.fragment.getString(R.string.kc_pcr_request_error)).showDialog(parent.fragment.getFragmentManager(), null);
        } else if (errorCode == 15) {
            parent.fragment.progressBar.setVisibility(View.INVISIBLE);
            parent.fragment.queryButton.setEnabled(true);
            parent.fragment.overdueType = 4;
            parent.fragment.needsFollowUp = true;
            MessageDialog2.newInstance(parent.fragment.getString(R.string.kc_pcr_title), parent.fragment.getString(R.string.kc_pcr_logon_failure_error)).showDialog(parent.fragment.getFragmentManager(), null);
        }
    }
}
