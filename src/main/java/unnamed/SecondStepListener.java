/*
 * Callback for the second step, reaching the fragment through the FirstStepListener that created
 * it. Success stores the session id, the key and seven arrays on the fragment, then fills the
 * questions, which also starts the countdown. Failure hides the spinner and shows a dialog by
 * code, and an existing-credit reply starts the existent step.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

import unnamed.CreditReportResources.StringResources;

class SecondStepListener implements ApplyForCreditInfoSecondListener {
    // 注意，这里用的FirstStepListener
    final FirstStepListener parentListener;

    SecondStepListener(FirstStepListener firstStepListener) {
        this.parentListener = firstStepListener;
    }

    @Override
    public void onRequestingSucceed(String s, String s2, String[] s3, String[] s4, String[] s5, String[] s6,
            String[] s7, String[] s8, String[] s9) {

    	// Values map by position: s and s2 are the session id and key, and s3 to s9 are the arrays
    	// in the same order the third step later sends them back.
    	parentListener.fragment.sessionId = s;
    	parentListener.fragment.sessionKey = s2;
        parentListener.fragment.questionCodes = s3;
        parentListener.fragment.questionTexts = s4;
        parentListener.fragment.optionTexts = s5;
        parentListener.fragment.optionValues = s6;
        parentListener.fragment.answerCodes = s7;
        parentListener.fragment.answerTexts = s8;
        parentListener.fragment.extraCodes = s9;

        parentListener.fragment.progressBar.setVisibility(View.INVISIBLE);

        parentListener.fragment.fillQuestions(parentListener.fragment.questionTexts,
                parentListener.fragment.optionTexts);
    }

    @Override
    public void onRequestingFail(int s) {
        parentListener.fragment.progressBar.setVisibility(View.INVISIBLE);
        
        // Codes 101, -1 and 15 each set hasError before their dialog; any other code only hides
        // the spinner.
        if (s == 101) {
            parentListener.fragment.hasError = true;

			MessageDialog2.newInstance(parentListener.fragment.getString(
			        StringResources.kc_pcr_title), parentListener.fragment
					.getString(StringResources.kc_pcr_apply_for_credit_information_error)).showDialog(
							parentListener.fragment.getFragmentManager(), null);
		} else if (s == -1) {
			parentListener.fragment.hasError = true;

			MessageDialog2.newInstance(parentListener.fragment.getString(
			        StringResources.kc_pcr_title), parentListener.fragment
					.getString(StringResources.kc_pcr_request_error)).showDialog(parentListener.fragment.getFragmentManager(),
					null);
        } else if (s == 15) {
            parentListener.fragment.hasError = true;

			MessageDialog2.newInstance(parentListener.fragment.getString(
			        StringResources.kc_pcr_title), parentListener.fragment
					.getString(StringResources.kc_pcr_logon_failure_error)).showDialog(
							parentListener.fragment.getFragmentManager(), null);
		}

    }

    @Override
    public void onExisteCreditInfo(String sessionId, String sessionKey, String loginName) {
        // Forwards sessionId, loginName and sessionKey in that order, which differs from the order
        // this callback receives them. The call is tagged so that onDestroy can cancel it.
        parentListener.fragment.requester.applyForCreditInfoExistent(new ExistingCreditInfoListener(
                this), sessionId, loginName, sessionKey, ApplyForCreditFragment.applyForCreditExistentAction);

    }

}
