/*
 * Handles the first credit-info step for CreditResultFragment. Success passes the returned session
 * id, session key and auth key straight into the second step under the fragment's second tag;
 * failure restores the form.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;

class CreditInfoFirstListener implements ApplyForCreditInfoFirstListener {
    final CreditResultFragment fragment;

    CreditInfoFirstListener(CreditResultFragment creditResultFragment) {
        fragment = creditResultFragment;
    }

    @Override
    public void onRequestingSucceed(String sessionId, String sessionKey, String authKey) {
        fragment.requester.applyForCreditInfoSecond(new CreditInfoSecondListener(this), sessionId, sessionKey, authKey, CreditResultFragment.secondRequestTag);
    }

    @Override
    public void onRequestingFail(int errorCode) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.contentBlock.setVisibility(View.VISIBLE);
        fragment.submitButton.setEnabled(true);
        // Error code 5 restores the form without a message; any other code also shows the generic
        // request error dialog.
        if (errorCode != 5) {
            MessageDialog2.newInstance(fragment.getString(R.string.kc_pcr_title), fragment.getString(R.string.kc_pcr_request_error)).showDialog(fragment.getFragmentManager(), null);
        }
    }
}
