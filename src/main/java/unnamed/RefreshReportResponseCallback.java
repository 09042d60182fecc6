/*
 * Reads the lookup sent by requestReportAfterRefresh and posts a StatusHandler message. It parses
 * like ApplyCreditResponseCallback but maps differently. An expired request gives 11. An
 * applyForTime of "0" gives 8 without a report, or 9 with one after the report JSON is saved. Any
 * other applyForTime gives 10, whether or not a report is present. An unsuccessful response only
 * restores the buttons and progress bar.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshReportResponseCallback implements NetCallback {
    final LoggedStatusReportFragment fragment;

    RefreshReportResponseCallback(LoggedStatusReportFragment fragment) {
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

                String time = "0";
                JSONObject report = null;
                try {
                    time = data.optString("applyForTime", "0");
                    // getJSONObject throws when report is absent or is not an object. The catch
                    // leaves report null, and time keeps the value read just before.
                    report = data.getJSONObject("report");
                } catch (JSONException e) {
                    // Do nothing.
                }

                if (time.equals("0")) {
                    // Logged and none report after refresh.
                    if (report == null) {
                        Message msg = new Message();
                        // 8 and 9 show the status-change dialog; when it closes,
                        // StatusDialogCallback opens the no-report or old-report screen.
                        msg.what = 8;
                        fragment.statusHandler.sendMessage(msg);
                    }
                    // Logged and old report after refresh.
                    else {
                        SdkDataStore.setReportData(fragment.getActivity(), report.toString());
                        Message msg = new Message();
                        msg.what = 9;
                        fragment.statusHandler.sendMessage(msg);
                    }
                } else {
                    // Report created after refresh.
                    Message msg = new Message();
                    // 10 only records the created state; the report JSON is not saved on this
                    // branch.
                    msg.what = 10;
                    fragment.statusHandler.sendMessage(msg);
                }
            } else {
                fragment.updateReportButton.setEnabled(true);
                fragment.viewReportButton.setEnabled(true);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
