/*
 * Ends the login application chain by choosing the status the manager uses to fetch the report. It
 * uses the none status after a normal second step, the have status when a report already exists,
 * and the uninformed status for code 18. Any other failure skips the fetch and reports the failed
 * status directly.
 */
package unnamed;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

import unnamed.CreditReportManager.ReportStatus;

class ReportApplySecondListener implements ApplyForCreditInfoSecondListener {

	final ReportApplyFirstListener parent;

	ReportApplySecondListener(ReportApplyFirstListener parent) {
		this.parent = parent;
	}

	@Override
	public void onRequestingSucceed(String appId, String loadFlag, String[] questionGroup2,
			String[] questionGroup3, String[] questionGroup4, String[] housingLoan,
			String[] questionGroup6, String[] loadWay, String[] questionGroup8) {
		// The question arrays are ignored here, and only the status is passed to the fetch.
		this.parent.parent.controller.fetchReport(this.parent.parent.callback,
				ReportStatus.KC_PCR_REPORT_NONE, "无状态");
	}

	@Override
	public void onRequestingFail(int errorCode) {
		if (errorCode == 18) {
			this.parent.parent.controller.fetchReport(this.parent.parent.callback,
					ReportStatus.KC_PCR_REPORT_UNINFORMED, "尚未收录足够信息");
		} else {
			this.parent.parent.callback.onResult(false, "网络请求错误",
					ReportStatus.KC_PCR_REPORT_FAILED, "");
		}

	}

	@Override
	public void onExisteCreditInfo(String appId, String loadFlag, String loadQueryApi) {
		this.parent.parent.controller.fetchReport(this.parent.parent.callback,
				ReportStatus.KC_PCR_REPORT_HAVE, "已生成");
	}
}
