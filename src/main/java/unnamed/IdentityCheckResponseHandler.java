/*
 * Parses the response to an identity check. On success it passes the data object to the callback
 * as a JSON string and then records the response timestamp in the data store.
 */
package unnamed;

import org.json.JSONObject;

class IdentityCheckResponseHandler implements NetCallback {

	final CreditReportManager controller;
	final StringCallback callback;

	IdentityCheckResponseHandler(CreditReportManager controller, StringCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onResponse(NetRequest request, byte[] data) {
		ReportResponse response = new ReportResponse();
		response.parseResponse(data);
		if (response.isSuccess()) {
			JSONObject res = response.getData();
			this.callback.onResult(true, "", res.toString());
			SdkDataStore.setTimeStamp(this.controller.context, response.getTimestamp());
		} else {
			// Error code 2 means the id number was rejected, and any other failure gets a generic
			// message.
			if (response.getErrorCode() == 2) {
				this.callback.onResult(false, "您输入的身份证号有误", "");
			} else {
				this.callback.onResult(false, "访问出错", "");
			}
		}
	}
}
