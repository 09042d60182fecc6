/*
 * Handles the login query made after the second apply request succeeds and reports the result
 * through codes 3 to 7. Expiry posts 3, the verify-timeout dialog. On success it branches on
 * applyForTime, then on whether a report came back. The report JSON is stored whenever one exists,
 * before posting. A failed response only resets the button and progress bar.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyReportCallback implements NetCallback {

    final CreditReportFragment2 fragment;

    VerifyReportCallback(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] result) {
        if (request.isExpired()) {
            Message msg = new Message();
            msg.what = 3;
            fragment.messageHandler.sendMessage(msg);
        } else {
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(result);
            if (reportResponse.isSuccess()) {
                JSONObject data = reportResponse.getData();
                String applyForTime = "0";
                JSONObject report = null;
                // If applyForTime is missing it stays "0", and if the report is missing it stays
                // null.
                try {
                    applyForTime = data.optString("applyForTime", "0");
                    report = data.getJSONObject("report");
                } catch (JSONException ignore) {
                }
                // Four outcomes: "0" with no report posts 4, and "0" with a report posts 5, both
                // showing the overdue dialog. Any other value posts 6 without a report and 7 with
                // one, both showing the failed dialog. After that dialog, a dismissal updates the
                // apply time.
                if (applyForTime.equals("0")) {
                    if (report == null) {

                        Message msg = new Message();
                        msg.what = 4;
                        fragment.messageHandler.sendMessage(msg);
                    } else {
                        SdkDataStore.setReportData(fragment.getActivity(),
                                report.toString());
                        Message msg = new Message();
                        msg.what = 5;
                        fragment.messageHandler.sendMessage(msg);
                    }
                } else {
                    if (report == null) {
                        Message msg = new Message();
                        msg.what = 6;
                        fragment.messageHandler.sendMessage(msg);
                    } else {
                        // Example: applyForTime "1" with a report stores it and posts 7.
                        // statusCode 7 later leads to the old-report page once the apply-time
                        // update succeeds.
                        SdkDataStore.setReportData(fragment.getActivity(),
                                report.toString());
                        Message msg = new Message();
                        msg.what = 7;
                        fragment.messageHandler.sendMessage(msg);
                    }
                }
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.scheduleButton.setEnabled(true);
            }
        }
    }
}
