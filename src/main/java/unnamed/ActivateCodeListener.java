/*
 * Handles the result of an activation-code request. On success it stores the trimmed response as
 * the manager's channel and reports success. On failure it maps codes 108 and -1 to messages and
 * reports failure, with an empty message for any other code.
 */
package unnamed;

import com.talk.personalcreditreport.listener.GetActivateCodeListener;

class ActivateCodeListener implements GetActivateCodeListener {

	final CreditReportManager controller;
	final ResultCallback callback;

	ActivateCodeListener(CreditReportManager controller, ResultCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onRequestingSucceed(String response) {
		this.controller.channel = response.trim();
		this.callback.onResult(true, "");
	}

	@Override
	public void onRequestingFail(int errorCode) {
		String errorMsg = "";
		if (errorCode == 108) {
			errorMsg = "获取动态码失败";
		} else if (errorCode == -1) {
			errorMsg = "网络请求错误";
		}

		this.callback.onResult(false, errorMsg);
	}

}
