/*
 * Reads the login and report lookup sent by requestReportAfterApply and turns it into a
 * StatusHandler message, so the screen work runs on the main looper. An expired request becomes
 * message 11, which shows the verify time-out dialog. A successful response is sorted by two
 * facts: whether applyForTime is "0" and whether a report object is present. These give messages 4
 * to 7, and when a report exists its JSON is saved through SdkDataStore before the message is
 * sent. An unsuccessful response only restores the buttons and hides the progress bar, with no
 * dialog.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyCreditResponseCallback implements NetCallback {
    final LoggedStatusReportFragment fragment;

    ApplyCreditResponseCallback(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] body) {
        if (request.isExpired()) {
            Message msg = new Message();
            msg.what = 11;
            fragment.statusHandler.sendMessage(msg);
        } else {
            ReportResponse response = new ReportResponse();
            response.parseResponse(body);

            if (response.isSuccess()) {
                JSONObject data = response.getData();

                // If applyForTime is missing, time stays "0" and the report is still read. If
                // report is missing, report stays null.
                String time = "0";
                JSONObject report = null;
                try {
                    time = data.optString("applyForTime", "0");
                    // getJSONObject throws when report is absent or is not an object. Because
                    // applyForTime is read first, time keeps its value even when this line throws.
                    report = data.getJSONObject("report");
                } catch (JSONException e) {
                    // Do nothing.
                }

                // Mapping: time "0" with no report gives 4, time "0" with a report gives 5, any
                // other time with no report gives 6, and any other time with a report gives 7. In
                // the handler, 4 and 5 show the overdue dialog and 6 and 7 show the failure
                // dialog, each recording its number in statusCode.
                if (time.equals("0")) {
                    // Logged and none report.
                    if (report == null) {
                        Message msg = new Message();
                        msg.what = 4;
                        fragment.statusHandler.sendMessage(msg);
                    }
                    // Logged and old report.
                    else {
                        // The report is saved before the message is posted, so it is already
                        // stored when the handler runs.
                        SdkDataStore.setReportData(fragment.getActivity(), report.toString());
                        Message msg = new Message();
                        msg.what = 5;
                        fragment.statusHandler.sendMessage(msg);
                    }
                } else {
                    // Logged and none report.
                    if (report == null) {
                        Message msg = new Message();
                        msg.what = 6;
                        fragment.statusHandler.sendMessage(msg);
                    }
                    // Logged and old report.
                    else {
                        SdkDataStore.setReportData(fragment.getActivity(), report.toString());
                        Message msg = new Message();
                        msg.what = 7;
                        fragment.statusHandler.sendMessage(msg);
                    }
                }
            } else {
                // No message is sent on this branch, so statusCode and showDialogOnResume keep
                // whatever values they had before.
                fragment.updateReportButton.setEnabled(true);
                fragment.viewReportButton.setEnabled(true);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
