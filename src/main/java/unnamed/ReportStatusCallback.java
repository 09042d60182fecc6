/*
 * Interprets a status query for LoggedStatusReportFragment and posts a code to its statusHandler,
 * 0 when the request expired. On success it posts 1 when applyForTime is "0" and no report came
 * back, 2 when it is "0" with a report, and 3 for any other applyForTime. Unlike the other report
 * callbacks, it stores no report data. A failed response re-enables both report buttons and hides
 * the progress bar without posting.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ReportStatusCallback implements NetCallback {

    final LoggedStatusReportFragment host;

    ReportStatusCallback(LoggedStatusReportFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(NetRequest request, byte[] result) {
        if (request.isExpired()) {
            Message msg = new Message();
            msg.what = 0;
            host.statusHandler.sendMessage(msg);
        } else {
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(result);
            if (reportResponse.isSuccess()) {
                JSONObject data = reportResponse.getData();
                String applyForTime = "0";
                JSONObject report = null;
                // If applyForTime is missing it keeps its default of "0", and if the report is
                // missing it stays null.
                try {
                    applyForTime = data.optString("applyForTime", "0");
                    // applyForTime is already set when getJSONObject throws for a missing or
                    // non-object "report". Example: {"applyForTime":"0"} alone posts 1.
                    report = data.getJSONObject("report");
                } catch (JSONException ignore) {
                }
                if (applyForTime.equals("0")) {
                    if (report == null) {
                        Message msg = new Message();
                        msg.what = 1;
                        host.statusHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        host.statusHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    host.statusHandler.sendMessage(msg);
                }
            } else {
                host.updateReportButton.setEnabled(true);
                host.viewReportButton.setEnabled(true);
                host.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
