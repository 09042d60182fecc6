/*
 * Handles the reply to the report-URL request. An expired request fails with a timeout message.
 * Otherwise the reply is parsed, the new URL timestamp is saved, and reportHtmlURL is passed to
 * the listener. Server errors and missing keys go to onFailure. Unlike the HTML callback, there is
 * no local cache fallback.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class ReportUrlCallback implements NetCallback {

    final ReportManager owner;
    final ReportListener callback;
    final Context context;

    ReportUrlCallback(ReportManager owner, ReportListener callback, Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(NetRequest request, byte[] data) {
        if (request.isExpired()) {
            if (callback != null) {
                callback.onFailure("网络超时！");
            }
        } else {
            ReportResponse response = new ReportResponse();
            response.parseResponse(data);
            if (response.isSuccess()) {
                JSONObject responseData = response.getData();
                try {
                    // Both keys are required. reportHtmlURL is read first, so if it is missing the
                    // timestamp is not saved either.
                    String reportHtmlUrl = responseData.getString("reportHtmlURL");
                    String timeStamp = responseData.getString("timestamp");
                    // requestReport sends this value back on the next call.
                    ReportPrefs.setUrlTimeStamp(context, timeStamp);
                    if (callback != null) {
                        callback.onSuccess(reportHtmlUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                }
            } else {
                String msg = response.getErrorMsg();
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        }
    }
}
