/*
 * Runs after a successful login. A successful first application goes on to the second request.
 * Code 5 fetches the report with the apply status. Any other failure is reported as a network
 * error with the failed status.
 */
package unnamed;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;

import unnamed.CreditReportManager.ReportStatus;

class ReportApplyFirstListener implements ApplyForCreditInfoFirstListener {

	final LoginHandler parent;

	ReportApplyFirstListener(LoginHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onRequestingSucceed(String appId, String loadFlag, String loadQueryApi) {
		// The three returned values are passed unchanged as the second request's arguments.
		PersonalCreditReportRequester
				.getInstance()
				.applyForCreditInfoSecond(new ReportApplySecondListener(this), appId, loadFlag,
						loadQueryApi, "");
	}

	@Override
	public void onRequestingFail(int errorcode) {
		if (errorcode == 5) {
			this.parent.controller.fetchReport(this.parent.callback, ReportStatus.KC_PCR_REPORT_APPLY,
					"报告正在申请中");
		} else {
			this.parent.callback.onResult(false, "网络请求错误", ReportStatus.KC_PCR_REPORT_FAILED, "");
		}

	}
}
