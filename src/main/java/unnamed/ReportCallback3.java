/*
 * Handles the report-by-login-name reply requested from WebReportFragment. On a successful,
 * unexpired reply it serialises the "report" object, passes it to the hosting MainActivity through
 * setErrorMessage, and then marks that activity cancelled. The host activity must be a
 * MainActivity or the casts fail.
 */
package unnamed;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ReportCallback3 implements NetCallback {
    final WebReportFragment webFragment;

    ReportCallback3(WebReportFragment webFragment) {
        this.webFragment = webFragment;
    }
    @Override
    public void onResponse(NetRequest request, byte[] response) {
        if (!request.isExpired()) {
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(response);
            if (reportResponse.isSuccess()) {
                JSONObject responseObject = reportResponse.getData();
                try {
                    // If "timestamp" or "report" is missing, JSONException is thrown and printed,
                    // and the activity is left untouched.
                    String timestamp = responseObject.getString("timestamp");
                    JSONObject report = responseObject.getJSONObject("report");
                    String content = report.toString();
                    ((MainActivity) webFragment.getActivity()).setErrorMessage(content);
                    ((MainActivity) webFragment.getActivity()).setCancelled(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
