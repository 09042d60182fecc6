/*
 * Second step of a report query. The returned data is uploaded through the manager with its login
 * name and real name. Credit data is then requested for the same login name, id number and real
 * name. A failed request maps codes 102, 13, -1 and 15 to messages and reports an empty report.
 */
package unnamed;

import com.talk.personalcreditreport.listener.QueryReportSecondListener;

class ReportQueryListener2 implements QueryReportSecondListener {

	final ReportQueryListener queryContext;

	ReportQueryListener2(ReportQueryListener queryContext) {
		this.queryContext = queryContext;
	}

	@Override
	public void onRequestingSucceed(String data) {
		this.queryContext.manager.uploadCreditPayload(data,
				this.queryContext.manager.loginName,
				this.queryContext.manager.realName, this.queryContext.callback);
		this.queryContext.manager.requestCreditData(this.queryContext.manager.loginName,
				this.queryContext.manager.idNumber, this.queryContext.manager.realName);
	}

	@Override
	public void onRequestingFail(int errorCode) {
		String message = "";
		if (errorCode == 102) {
			message = "获取信用报告错误";

		} else if (errorCode == 13) {
			message = "身份验证码错误";
		} else if (errorCode == -1) {
			message = "网络请求错误";
		} else if (errorCode == 15) {
			message = "登录过期或异地登录";
		}
		this.queryContext.callback.onResult(false, message, "");
	}
}
