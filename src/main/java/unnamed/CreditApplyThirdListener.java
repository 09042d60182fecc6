/*
 * Receives the result of the third application request. On success it reports to the callback
 * first and then asks the manager to refresh its report. On failure it maps codes 101, -1 and 15
 * to messages, and any other code gets an empty message.
 */
package unnamed;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoThirdListener;

class CreditApplyThirdListener implements ApplyForCreditInfoThirdListener {

	final CreditReportManager controller;
	final ResultCallback callback;

	CreditApplyThirdListener(CreditReportManager controller, ResultCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onRequestingSucceed(String response) {
		this.callback.onResult(true, "");
		this.controller.refreshReport();
	}

	@Override
	public void onRequestingFail(int errorCode) {
		String errorMsg = "";
		if (errorCode == 101) {
			errorMsg = "申请信用信息失败";

		} else if (errorCode == -1) {
			errorMsg = "网络请求错误";
		} else if (errorCode == 15) {
			errorMsg = "登录过期或异地登录";
		}
		this.callback.onResult(false, errorMsg);
	}
}
