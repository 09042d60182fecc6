/*
 * Handles the existing-credit-info query reached through SecondStepListener and writes the results
 * into the fragment at owner.parentListener.fragment. Success copies the session and every
 * question and answer array onto that fragment, hides progress and fills in the questions. Failure
 * hides progress and, for three codes, sets hasError and explains the error.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoExistentListener;

class ExistingCreditInfoListener implements ApplyForCreditInfoExistentListener {
    final SecondStepListener owner;

    ExistingCreditInfoListener(SecondStepListener secondStepListener) {
        owner = secondStepListener;
    }

    /**
     * The answers must be stored on the fragment before fillQuestions runs, because that call is
     * passed the fragment's questionTexts and optionTexts fields, not these parameters.
     */
    @Override
    public void onRequestingSucceed(String sessionId, String sessionKey, String[] questionCodes, String[] questionTexts, String[] optionTexts, String[] optionValues, String[] answerCodes, String[] answerTexts, String[] extraCodes) {
        // The arrays are stored as the same references received, so a null array from the
        // requester is stored as null.
        owner.parentListener.fragment.sessionId = sessionId;
        owner.parentListener.fragment.sessionKey = sessionKey;
        owner.parentListener.fragment.questionCodes = questionCodes;
        owner.parentListener.fragment.questionTexts = questionTexts;
        owner.parentListener.fragment.optionTexts = optionTexts;
        owner.parentListener.fragment.optionValues = optionValues;
        owner.parentListener.fragment.answerCodes = answerCodes;
        owner.parentListener.fragment.answerTexts = answerTexts;
        owner.parentListener.fragment.extraCodes = extraCodes;
        owner.parentListener.fragment.progressBar.setVisibility(View.INVISIBLE);
        owner.parentListener.fragment.fillQuestions(owner.parentListener.fragment.questionTexts, owner.parentListener.fragment.optionTexts);
    }

    @Override
    public void onRequestingFail(int errorCode) {
        // Progress is hidden on every failure, but hasError and a dialog follow only for 101
        // (apply-for-credit-information error), -1 (request error) and 15 (logon failure error);
        // any other code leaves hasError unchanged and shows nothing.
        owner.parentListener.fragment.progressBar.setVisibility(View.INVISIBLE);
        if (errorCode == 101) {
            owner.parentListener.fragment.hasError = true;
            MessageDialog2.newInstance(owner.parentListener.fragment.getString(R.string.kc_pcr_title), owner.parentListener.fragment.getString(R.string.kc_pcr_apply_for_credit_information_error)).showDialog(owner.parentListener.fragment.getFragmentManager(), null);
        } else if (errorCode == -1) {
            owner.parentListener.fragment.hasError = true;
            MessageDialog2.newInstance(owner.parentListener.fragment.getString(R.string.kc_pcr_title), owner.parentListener.fragment.getString(R.string.kc_pcr_request_error)).showDialog(owner.parentListener.fragment.getFragmentManager(), null);
        } else if (errorCode == 15) {
            owner.parentListener.fragment.hasError = true;
            MessageDialog2.newInstance(owner.parentListener.fragment.getString(R.string.kc_pcr_title), owner.parentListener.fragment.getString(R.string.kc_pcr_logon_failure_error)).showDialog(owner.parentListener.fragment.getFragmentManager(), null);
        }
    }
}
