/*
 * First step of the question flow for a credit application. A successful first request goes
 * straight on to the second request, and the second request's listener gets this object so it can
 * reach the same manager and list callback. A failed request ends the flow with a null list.
 */
package unnamed;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;

class CreditApplyFirstListener implements ApplyForCreditInfoFirstListener {

	final CreditReportManager controller;
	final ListCallback callback;

	CreditApplyFirstListener(CreditReportManager controller, ListCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onRequestingSucceed(String report, String version, String licenseCode) {
		PersonalCreditReportRequester
				.getInstance()
				.applyForCreditInfoSecond(new CreditQuestionListener(this), report,
						version, licenseCode, "");
	}

	@Override
	public void onRequestingFail(int errorCode) {

		// Code 5 gets its own message, and every other code is reported as a network error.
		if (errorCode == 5) {
			this.callback.onResult(false, "报告正在申请中", null);
		} else {
			this.callback.onResult(false, "网络请求错误", null);
		}

	}
}
