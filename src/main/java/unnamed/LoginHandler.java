/*
 * Handles the login result. A successful login starts the first credit application request, and
 * that request's listener keeps this handler to reach the manager and the report callback. A
 * failed login maps the error code to a message and reports it with the failed status and an empty
 * report.
 */
package unnamed;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.LoginListener;

import unnamed.CreditReportManager.ReportStatus;

class LoginHandler implements LoginListener {

	final CreditReportManager controller;
	final ReportCallback2 callback;

	LoginHandler(CreditReportManager controller, ReportCallback2 callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onRequestingSucceed(boolean response) {
		PersonalCreditReportRequester.getInstance()
				.applyForCreditInfoFirst(new ReportApplyFirstListener(this), "");
	}

	@Override
	public void onRequestingFail(int errorCode, String responseType) {
		// Any code other than -1, 1, 2, 16 or 17 leaves the message empty.
		String errorMsg = "";
		if (errorCode == -1) {
			errorMsg = "网络请求错误";
		} else if (errorCode == 1) {
			errorMsg = "登录名或密码错误";
		} else if (errorCode == 2) {
			errorMsg = "验证码错误";
		} else if (errorCode == 16) {
			errorMsg = "系统繁忙";
		} else if (errorCode == 17) {
			errorMsg = "登录错误次数过多，被锁定";

		}
		this.callback.onResult(false, errorMsg, ReportStatus.KC_PCR_REPORT_FAILED, "");
	}
}
