/*
 * Handles the reply to the app-key verification request that CreditReportManager.init2 queues. The
 * reply bytes are parsed into a ReportResponse, and the "result" field is stored as the auth id
 * under the manager's context. Success, or the reason for failure, goes to the caller's
 * ResultCallback.
 */
package unnamed;

import android.text.TextUtils;

class AuthIdCallback implements NetCallback {

    final CreditReportManager manager;
    final ResultCallback callback;

    AuthIdCallback(CreditReportManager manager,
                   ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(NetRequest request, byte[] response) {

        ReportResponse reportResponse = new ReportResponse();
        reportResponse.parseResponse(response);
        if (reportResponse.isSuccess()) {
            String authId = reportResponse.getData().optString("result");
            // optString gives an empty string when "result" is absent, so a missing field fails
            // here and no blank auth id is stored.
            if (!TextUtils.isEmpty(authId)) {
                SdkDataStore.setAuthId(manager.context, authId);
                callback.onResult(true, "");
            } else {
                callback.onResult(false, "authId is null!");
            }
        } else {
            callback.onResult(false, reportResponse.getErrorMsg());
        }
    }
}
