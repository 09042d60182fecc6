/*
 * Interprets the reply to the query sent when step two reports existing credit info, and posts one
 * code to the fragment's handler. An expired request posts 0x03, which shows the
 * verification-timeout dialog, and a failed response only clears the busy state directly.
 * Otherwise applyForTime and effective select 0x06, 0x09 or 0x0A, and a valid report's JSON is
 * stored before 0x09 is posted.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import org.json.JSONObject;

class ReportQueryCallback implements NetCallback {

    final CreditReportFragment fragment;

    ReportQueryCallback(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] data) {
        if (request.isExpired()) {
            Message msg = new Message();
            msg.what = 0x03;
            fragment.handler.sendMessage(msg);
        } else {
            ReportResponse response = new ReportResponse();
            response.parseResponse(data);
            if (response.isSuccess()) {
                JSONObject msg_data = response.getData();
                // A missing applyForTime key reads as "0", so the response is treated as not
                // applied.
                String applyforTime = "0";
                // If effective is absent it stays "", which is not "NO", so the report is treated
                // as valid.
                String reportEffective = "";
                JSONObject reportJson = null;
                try {
                    applyforTime = msg_data.optString("applyForTime", "0");
                    reportJson = msg_data.optJSONObject("report");
                    reportEffective = msg_data.optString("effective");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: applyForTime "0" with effective "NO" posts 0x06, which the handler
                // treats as MSG_INVALID_APPLIED and answers with an update request. Any apply time
                // other than "0" posts 0x0A, whatever effective says.
                if (applyforTime.equals("0")) {
                    if (reportEffective.equals("NO")) {
                        // 无申请时间，报告无效
                        Message msg = new Message();
                        msg.what = 0x06;
                        fragment.handler.sendMessage(msg);
                    } else {
                        // 无申请时间，报告有效，存储报告
                        if (reportJson != null) {
                            SdkDataStore.setReportData(fragment.getActivity(), reportJson.toString());
                        }
                        Message msg = new Message();
                        msg.what = 0x09;
                        fragment.handler.sendMessage(msg);
                    }
                } else {
                    // 有申请时间，报告已生成
                    Message msg = new Message();
                    msg.what = 0x0A;
                    fragment.handler.sendMessage(msg);
                }
            } else {
                // 请求失败
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.submitButton.setEnabled(true);
            }
        }
    }

}
