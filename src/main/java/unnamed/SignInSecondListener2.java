/*
 * Handles the second sign-in request. Success only stores the returned report id and version on
 * the manager and calls no callback. Failure stores the returned report id and reports one of five
 * mapped messages, or an empty one, through the parent's result callback.
 */
package unnamed;

import com.talk.personalcreditreport.listener.SignInSecondListener;

class SignInSecondListener2 implements SignInSecondListener {

	final SignInSecondResponseHandler parent;

	SignInSecondListener2(SignInSecondResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onRequestingSucceed(String reportId, String version) {
		this.parent.controller.appId = reportId;
		this.parent.controller.defaultVersion = version;
	}

	@Override
	public void onRequestingFail(int errorCode, String reportId, String version) {
		this.parent.controller.appId = reportId;
		String errorMsg = "";
		if (errorCode == 108) {
			errorMsg = "注册失败";

		} else if (errorCode == 3) {
			errorMsg = "尚未收录足够信息";
		} else if (errorCode == 4) {
			errorMsg = "已经注册过";
		} else if (errorCode == -1) {
			errorMsg = "网络请求错误";
		} else if (errorCode == 2) {
			errorMsg = "验证码错误";
		}
		this.parent.callback.onResult(false, errorMsg);
	}
}
