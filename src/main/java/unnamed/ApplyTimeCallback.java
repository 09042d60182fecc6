package unnamed;

import android.os.Message;

import org.json.JSONObject;

/**
 * After a wrong activation code: the account's application time tells whether the code has
 * lapsed (over seven days: 2 with an older report on file, 1 without) or was only mistyped (3).
 */
class ApplyTimeCallback implements NetCallback {
    final AuthCodeFragment fragment;

    ApplyTimeCallback(AuthCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] response) {
        Message msg = new Message();
        if (request.isExpired()) {
            msg.what = 7;
        } else {
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(response);
            JSONObject data = reportResponse.getData();
            msg.what = 3;
            if (reportResponse.isSuccess() && data != null
                    && fragment.isReportExpired(data.optString("applyForTime", "0"))) {
                msg.what = data.optJSONObject("report") != null ? 2 : 1;
            }
        }
        fragment.handler.sendMessage(msg);
    }
}
