/*
 * Callback for the first step. On success it starts the second step with the three returned
 * strings and a SecondStepListener built around this listener. On failure it hides the spinner and
 * shows a dialog chosen by the code.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;

import unnamed.CreditReportResources.StringResources;

class FirstStepListener implements ApplyForCreditInfoFirstListener {
    final ApplyForCreditFragment fragment;

    FirstStepListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onRequestingSucceed(String s, String sessionKey, String s2) {
	    // The second step reaches this listener's fragment through SecondStepListener. It is
	    // tagged so that onDestroy can cancel it.
	    fragment.requester.applyForCreditInfoSecond(new SecondStepListener(this), s,
	            sessionKey, s2, ApplyForCreditFragment.applyForCreditSecondAction);
	}

	@Override
	public void onRequestingFail(int s) {
	    fragment.progressBar.setVisibility(View.INVISIBLE);
		
	    // Codes 15, 101 and 5 set hasError before showing their dialog. Code -1 shows the
	    // request-error dialog without setting it, and any other code only hides the spinner.
	    if (s == 15) {
            // 登录失败
	        fragment.hasError = true;

			MessageDialog2.newInstance(fragment.getString(
			        StringResources.kc_pcr_title), fragment
					.getString(StringResources.kc_pcr_logon_failure_error)).showDialog(
							fragment.getFragmentManager(), null);
		} else if (s == 101) {
			// 系统错误
		    fragment.hasError = true;

			MessageDialog2.newInstance(fragment.getString(
			        StringResources.kc_pcr_title), fragment
					.getString(StringResources.kc_pcr_apply_for_credit_information_error)).showDialog(
					        fragment.getFragmentManager(), null);
		} else if (s == 5) {
			// 处理中
		    fragment.hasError = true;

			MessageDialog2.newInstance(fragment.getString(
			        StringResources.kc_pcr_title), fragment
                    //请稍等
					.getString(StringResources.kc_pcr_being_processed)).showDialog(
					        fragment.getFragmentManager(), null);
        } else if (s == -1) {
			// dialog请求错误
		    MessageDialog2.newInstance(fragment.getString(StringResources.kc_pcr_title), fragment
					.getString(StringResources.kc_pcr_request_error)).showDialog(fragment.getFragmentManager(), null);
		}
		
	}
	
}
