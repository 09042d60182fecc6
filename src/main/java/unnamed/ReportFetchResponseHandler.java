/*
 * Turns a report fetch response into one callback. It passes through the tag and status the caller
 * chose. The report JSON comes from the response, or from the data store if the response has none.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CreditReportManager.ReportStatus;

class ReportFetchResponseHandler implements NetCallback {

	final CreditReportManager controller;
	final ReportCallback2 callback;
	final String tag;
	final ReportStatus status;

	ReportFetchResponseHandler(CreditReportManager controller, ReportCallback2 callback,
			String tag, ReportStatus status) {
		this.controller = controller;
		this.callback = callback;
		this.tag = tag;
		this.status = status;
	}

	@Override
	public void onResponse(NetRequest request, byte[] data) {
		ReportResponse response = new ReportResponse();
		response.parseResponse(data);

		boolean successed = false;
		String reportData = "";
		if (response.isSuccess()) {
			try {
				JSONObject res = response.getData();
				JSONObject report = res.optJSONObject("report");
				if (report != null) {
					reportData = report.toString();
				}
				// If the response has no report, stored data is used and the timestamp is left
				// unchanged. Only a report from the response updates the timestamp.
				if (TextUtils.isEmpty(reportData)) {
					reportData = SdkDataStore.getReportData(this.controller.context);

				} else {
					SdkDataStore.setTimeStamp(this.controller.context,
							response.getTimestamp());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Success needs a non-empty report from one of the two sources. So a successful
			// response with nothing stored still reports false.
			if (!TextUtils.isEmpty(reportData)) {
				successed = true;
			}
		}
		this.callback.onResult(successed, this.tag, this.status, reportData);
	}
}
