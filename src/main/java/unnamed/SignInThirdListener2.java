/*
 * Handles the third sign-in request. Success reports true with an empty message. Failure first
 * stores the returned report id on the manager and then reports codes 108, -1 or 14 as messages,
 * with an empty message for other codes.
 */
package unnamed;

import com.talk.personalcreditreport.listener.SignInThirdListener;

class SignInThirdListener2 implements SignInThirdListener {

	final CreditReportManager controller;
	final ResultCallback callback;

	SignInThirdListener2(CreditReportManager controller, ResultCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onRequestingSucceed(String response) {
		this.callback.onResult(true, "");
	}

	@Override
	public void onRequestingFail(int errorCode, String reportId) {
		this.controller.appId = reportId;
		String errorMsg = "";
		if (errorCode == 108) {
			errorMsg = "注册失败";

		} else if (errorCode == -1) {
			errorMsg = "网络请求错误";
		} else if (errorCode == 14) {
			errorMsg = "登录名已存在";
		}
		this.callback.onResult(false, errorMsg);
	}
}
