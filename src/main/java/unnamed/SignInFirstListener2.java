/*
 * First sign-in step. A successful response stores the report id and version on the manager, where
 * the second sign-in request later reads them. It then requests the captcha image for the returned
 * licence. A failed response maps code 108 or -1 to a message and delivers a null bitmap.
 */
package unnamed;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.SignInFirstListener;

class SignInFirstListener2 implements SignInFirstListener {

	final CreditReportManager controller;
	final BitmapCallback callback;

	SignInFirstListener2(CreditReportManager controller, BitmapCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onRequestingSucceed(String reportId, String version, String licence) {
		this.controller.appId = reportId;
		this.controller.defaultVersion = version;
		PersonalCreditReportRequester.getInstance().getVerificationCodeImage(licence,
				new SignInCaptchaListener(this), "");
	}

	@Override
	public void onRequestingFail(int errorCode) {
		String errorMsg = "";
		if (errorCode == 108) {
			errorMsg = "进行注册失败";

		} else if (errorCode == -1) {
			errorMsg = "网络请求错误";
		}
		this.callback.onResult(false, errorMsg, null);
	}
}
