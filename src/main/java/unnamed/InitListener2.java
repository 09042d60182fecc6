/*
 * Handles the init request. A successful init stores the returned id and channel id on the
 * manager. It then requests the captcha image for the returned code, and InitCaptchaListener
 * delivers the image through this object's callback. A failed init maps codes 8 and -1 to messages
 * and delivers a null bitmap.
 */
package unnamed;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.InitListener;

class InitListener2 implements InitListener {

	final CreditReportManager controller;

	final BitmapCallback callback;

	InitListener2(CreditReportManager controller, BitmapCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onRequestingSucceed(String id, String vCode, String chId) {
		this.controller.appId = id;
		this.controller.channelId = chId;
		PersonalCreditReportRequester.getInstance().getVerificationCodeImage(vCode,
				new InitCaptchaListener(this), "");
	}

	@Override
	public void onRequestingFail(int errorCode) {
		String errorMsg = "";
		if (errorCode == 8) {
			errorMsg = "初始化失败";
		} else if (errorCode == -1) {
			errorMsg = "网络请求错误";
		}
		this.callback.onResult(false, errorMsg, null);
	}
}
