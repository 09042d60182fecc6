/*
 * Interprets the login query sent when the status page opens and posts one of four codes to the
 * fragment's handler. Expiry posts 11. On success it reads applyForTime and a report object, and
 * "0" with no report posts 14. "0" with a report stores the report JSON and posts 13. A failed
 * response only resets the button and progress bar, without posting anything.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class LoggedReportCallback implements NetCallback {

    final CreditReportFragment2 fragment;

    LoggedReportCallback(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] result) {
        if (request.isExpired()) {
            Message msg = new Message();
            msg.what = 11;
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
                    // getJSONObject throws when "report" is absent or not an object, and the
                    // ignored exception leaves report null, which selects code 14.
                    report = data.getJSONObject("report");
                } catch (JSONException ignore) {
                }
                if (applyForTime.equals("0")) {
                    if (report == null) {
                        Message msg = new Message();
                        msg.what = 14;
                        fragment.messageHandler.sendMessage(msg);

                    } else {
                        // The report is stored before code 13 is posted; the handler then switches
                        // to the old-report page.
                        SdkDataStore.setReportData(fragment.getActivity(),
                                report.toString());
                        Message msg = new Message();
                        msg.what = 13;
                        fragment.messageHandler.sendMessage(msg);
                    }
                } else {
                    // Example: an applyForTime of "5" fails the equals check and posts 12 even
                    // when a report came back, so nothing is stored.
                    Message msg = new Message();
                    msg.what = 12;
                    fragment.messageHandler.sendMessage(msg);
                }
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.scheduleButton.setEnabled(true);
            }
        }
    }
}
