/*
 * Handles the reply to the original-HTML request. An expired request fails with a timeout message.
 * Otherwise the reply is parsed, the new HTML timestamp is saved, non-empty HTML is cached and
 * returned, and empty HTML is answered from the cache. The listener may be null, and each path
 * checks it before calling.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReportHtmlCallback implements NetCallback {

    final ReportManager owner;
    final ReportListener callback;
    final Context context;

    ReportHtmlCallback(ReportManager owner, ReportListener callback, Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(NetRequest request, byte[] data) {
        if (request.isExpired()) {
            if (callback != null) {
                // The message reads "network timeout!".
                callback.onFailure("网络超时！");
            }
        } else {
            ReportResponse response = new ReportResponse();
            response.parseResponse(data);
            if (response.isSuccess()) {
                JSONObject responseData = response.getData();
                try {
                    // Copies the whole data object to the private test.txt file before any field
                    // is read.
                    ReportManager.writeTestFile(responseData.toString());
                    String reportHtml = responseData.getString("originalHtml");
                    String timeStamp = responseData.getString("timestamp");
                    // Saved before the HTML is handled. requestHtmlReport sends this value back on
                    // the next call.
                    ReportPrefs.setHtmlTimeStamp(context, timeStamp);
                    if (!TextUtils.isEmpty(reportHtml)) {
                        ReportPrefs.setHtmlData(context, reportHtml);
                    } else {
                        // An empty originalHtml is answered with the cached copy, which is null if
                        // nothing was ever saved.
                        reportHtml = ReportPrefs.getHtmlData(context);
                    }
                    if (callback != null) {
                        callback.onSuccess(reportHtml);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // A missing originalHtml or timestamp key ends here with the JSON
                        // exception message. If only originalHtml is missing, the timestamp is
                        // also left unsaved, since originalHtml is read first.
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
