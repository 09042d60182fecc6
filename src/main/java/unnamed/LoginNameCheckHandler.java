/*
 * Looks up the login name for an id number. The loginName from the parsed response is stored on
 * the manager. If it is non-empty, the flow continues to login2 with the name the user gave, the
 * id number and the callback. If it is empty, the flow ends with a null status.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CreditReportManager.ReportStatus;

class LoginNameCheckHandler implements NetCallback {

	final CreditReportManager controller;
	final ReportCallback2 callback;
	final String loginName;
	final String idNumber;

	LoginNameCheckHandler(CreditReportManager controller, ReportCallback2 callback,
			String loginName, String idNumber) {
		this.controller = controller;
		this.callback = callback;
		this.loginName = loginName;
		this.idNumber = idNumber;
	}

	@Override
	public void onResponse(NetRequest request, byte[] data) {
		ReportResponse response = new ReportResponse();
		response.parseResponse(data);
		JSONObject res = response.getData();
		// Any exception raised in this block, such as from a null data object, is reported with
		// the failed status.
		try {
			this.controller.loginName = res.optString("loginName", "");
			if (TextUtils.isEmpty(this.controller.loginName)) {
				this.callback.onResult(false, "该身份证号尚未注册", null, "");

			} else {
				this.controller.login2(this.controller.loginName, this.loginName, this.idNumber,
						this.callback);
			}
		} catch (Exception e) {
			this.callback.onResult(false, "网络请求出错", ReportStatus.KC_PCR_REPORT_FAILED, "");
		}

	}
}
