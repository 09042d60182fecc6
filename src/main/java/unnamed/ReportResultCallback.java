package unnamed;

import android.os.Bundle;
import android.os.Message;

/**
 * The application time is cleared now that the report is fetched; the report then goes to the
 * SDK caller and to the report page (8). Expiry posts a time-out (0), a refusal its message (6).
 */
class ReportResultCallback implements NetCallback {
    final AuthCodeFragment fragment;
    final String reportData;
    final String reportHtml;

    ReportResultCallback(AuthCodeFragment fragment, String reportData, String reportHtml) {
        this.fragment = fragment;
        this.reportData = reportData;
        this.reportHtml = reportHtml;
    }

    @Override
    public void onResponse(NetRequest request, byte[] response) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        if (request.isExpired()) {
            msg.what = 0;
        } else {
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(response);
            if (reportResponse.isSuccess()) {
                CreditReportSdk.getInstance().getCallback().onReportData(reportData);
                msg.what = 8;
                bundle.putString("report", reportData);
            } else {
                msg.what = 6;
                bundle.putString("request_error", reportResponse.getErrorMsg());
            }
        }
        msg.setData(bundle);
        fragment.handler.sendMessage(msg);
    }
}
