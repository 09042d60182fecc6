/*
 * Report callback for the client info screen that only writes each report body and status string
 * to the error log under the json tag; nothing is passed to the activity.
 */
package unnamed;

import android.util.Log;

import com.gartenix.quicka.activity.hss.ClientInfoActivity;

public class JsonLogListener implements ReportCallback {
    final ClientInfoActivity activity;
    public JsonLogListener(ClientInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReportData(String response) {
        Log.e("json", response);
    }

    @Override
    public void onStatus(ReportStatus status) {
        Log.e("json", status.toString());
    }
}
