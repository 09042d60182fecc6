package unnamed;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

/**
 * Answer of the report upload: the middle server returns the report as JSON and as HTML, which
 * go on to sendReportHtml (code 5). Expiry posts a time-out (0), a refusal its message (6).
 */
class ReportResponseCallback implements NetCallback {
    final AuthCodeFragment fragment;
    final String encryptedReport;

    ReportResponseCallback(AuthCodeFragment fragment, String encryptedReport) {
        this.fragment = fragment;
        this.encryptedReport = encryptedReport;
    }

    @Override
    public void onResponse(NetRequest request, byte[] response) {
        Message msg = new Message();
        if (request.isExpired()) {
            msg.what = 0;
        } else {
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(response);
            Bundle bundle = new Bundle();
            JSONObject data = reportResponse.getData();
            if (reportResponse.isSuccess() && data != null && data.optJSONObject("report") != null) {
                msg.what = 5;
                bundle.putString("report", data.optJSONObject("report").toString());
                bundle.putString("report_html", data.optString("reportHtml"));
            } else {
                msg.what = 6;
                bundle.putString("request_error", reportResponse.getErrorMsg());
            }
            msg.setData(bundle);
        }
        fragment.handler.sendMessage(msg);
    }
}
