/*
 * Checks a server response before the second sign-in request. It stores randomNum and loginName on
 * the manager. When a login name came back, it sends the second sign-in request with the manager's
 * app id and version plus the user's name, id number and captcha.
 */
package unnamed;

import android.text.TextUtils;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import org.json.JSONObject;

class SignInSecondResponseHandler implements NetCallback {

	final CreditReportManager controller;
	final ResultCallback callback;
	final String loginName;
	final String idNumber;
	final String captcha;

	SignInSecondResponseHandler(CreditReportManager controller, ResultCallback callback,
			String loginName, String idNumber, String captcha) {
		this.controller = controller;
		this.callback = callback;
		this.loginName = loginName;
		this.idNumber = idNumber;
		this.captcha = captcha;
	}

	@Override
	public void onResponse(NetRequest request, byte[] data) {
		ReportResponse response = new ReportResponse();
		response.parseResponse(data);
		JSONObject res = response.getData();
		try {
			this.controller.randomNum = res.optString("randomNum", "");
			this.controller.loginName = res.optString("loginName", "");
			// An empty login name is reported as an already registered user, and no request is
			// sent.
			if (TextUtils.isEmpty(this.controller.loginName)) {
				this.callback.onResult(false, "您已注册过用户");

			} else {
				PersonalCreditReportRequester
						.getInstance()
						.signInSecond(new SignInSecondListener2(this), this.controller.appId,
								this.controller.defaultVersion, this.loginName, this.idNumber,
								this.captcha, "");

			}
		} catch (Exception e) {

			// Any exception, such as from a null data object, is reported with its own message as
			// the error text.
			e.printStackTrace();
			this.callback.onResult(false, e.getMessage());
		}
	}
}
