/*
 * Handles the login query sent when the second apply request reports existing credit info, posting
 * code 3 or 8 to 10. Expiry posts 3, the verify-timeout dialog. On success, applyForTime "0" with
 * no report posts 8; "0" with a report stores it and posts 9. Both 8 and 9 show the status-change
 * dialog, and any other applyForTime posts 10, which marks the report as created. A failed
 * response only resets the button and progress bar.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class OverdueReportCallback implements NetCallback {

    final CreditReportFragment2 fragment;

    OverdueReportCallback(CreditReportFragment2 fragment) {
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
                // If applyForTime is missing, it stays "0"; the report is still read, or stays
                // null.
                report = data.optJSONObject("report");
                try {
                    // getString throws when the key is absent; the catch keeps "0", so that case
                    // ends in code 8 or 9.
                    applyForTime = data.getString("applyForTime");
                } catch (JSONException ignore) {
                }
                if (applyForTime.equals("0")) {
                    if (report == null) {

                        Message msg = new Message();
                        msg.what = 8;
                        fragment.messageHandler.sendMessage(msg);

                    } else {
                        SdkDataStore.setReportData(fragment.getActivity(),
                                report.toString());
                        Message msg = new Message();
                        msg.what = 9;
                        fragment.messageHandler.sendMessage(msg);
                    }
                } else {
                    // Unlike VerifyReportCallback, a non-"0" applyForTime here posts 10 whether or
                    // not a report came back, and nothing is stored.
                    Message msg = new Message();
                    msg.what = 10;
                    fragment.messageHandler.sendMessage(msg);
                }
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.scheduleButton.setEnabled(true);
            }
        }
    }
}
