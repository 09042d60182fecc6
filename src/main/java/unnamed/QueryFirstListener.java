/*
 * Handles the first report query started by AuthCodeFragment.requestQueryFirst. Success chains the
 * second query; every failure hides progress, re-enables the query button and chooses a dialog by
 * error code.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.view.View;

import com.talk.personalcreditreport.listener.QueryReportFirstListener;

class QueryFirstListener implements QueryReportFirstListener {
    final AuthCodeFragment fragment;

    QueryFirstListener(AuthCodeFragment authCodeFragment) {
        fragment = authCodeFragment;
    }

    @Override
    public void onRequestingSucceed(boolean finished) {
        // The finished flag is ignored: any success sends the second query with the auth code that
        // validateInput stored, under secondQueryTag so that onDestroy can cancel it.
        fragment.requester.queryReportSecond(new QuerySecondListener(this), fragment.authCode, AuthCodeFragment.secondQueryTag);
    }

    @Override
    public void onRequestingFail(int errorCode) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.queryButton.setEnabled(true);
        if (errorCode == 102) {
            MessageDialog2.newInstance(fragment.getString(R.string.kc_pcr_title), fragment.getString(R.string.kc_pcr_obtain_credit_information_error)).showDialog(fragment.getFragmentManager(), null);
        } else if (errorCode == 12) {
            MessageDialog2.newInstance(fragment.getString(R.string.kc_pcr_title), fragment.getString(R.string.kc_pcr_no_message)).showDialog(fragment.getFragmentManager(), null);
        } else if (errorCode != 11) {
            if (errorCode == -1) {
                MessageDialog2.newInstance(fragment.getString(R.string.kc_pcr_title), fragment.getString(R.string.kc_pcr_request_error)).showDialog(fragment.getFragmentManager(), null);
            } else if (errorCode == 15) {
                fragment.overdueType = 4;
                fragment.needsFollowUp = true;
                MessageDialog2.newInstance(fragment.getString(R.string.kc_pcr_title), fragment.getString(R.string.kc_pcr_logon_failure_error)).showDialog(fragment.getFragmentManager(), null);
            }
        }
    }
}
