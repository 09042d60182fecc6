/*
 * Maps the reply to the status query made after step two succeeds onto one of four handler codes,
 * using two fields: applyForTime and effective. An expired request posts 0x03, and a failed
 * response only clears the busy state. Whenever effective is not "NO" and the reply holds a report
 * object, its JSON text is saved with SdkDataStore.setReportData before the code is posted.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import org.json.JSONObject;

class StatusQueryCallback implements NetCallback {

    final CreditReportFragment fragment;

    StatusQueryCallback(CreditReportFragment fragment) {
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
                // A missing applyForTime reads as "0", so it counts as not applied. A missing
                // effective gives "", not "NO", so the report counts as valid.
                String applyforTime = "0";
                String reportEffective = "";
                JSONObject reportJson = null;
                // optString and optJSONObject do not throw on missing keys. A null msg_data would
                // throw, and the catch then keeps the defaults set above.
                try {
                    applyforTime = msg_data.optString("applyForTime", "0");
                    reportJson = msg_data.optJSONObject("report");
                    reportEffective = msg_data.optString("effective");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: applyForTime "0" with effective "NO" posts 0x04, and the handler opens
                // the protocol screen. "0" with any other effective posts 0x05. A non-zero time
                // posts 0x06 for "NO", which starts an update request, and 0x07 otherwise.
                if (applyforTime.equals("0")) {
                    if (reportEffective.equals("NO")) {
                        // 无申请时间，报告无效
                        Message msg = new Message();
                        msg.what = 0x04;
                        fragment.handler.sendMessage(msg);
                    } else {
                        // 无申请时间，报告有效，存储报告
                        if (reportJson != null) {
                            // The report is saved on the callback's thread before sendMessage, so
                            // it is already in the store when the handler runs.
                            SdkDataStore.setReportData(fragment.getActivity(),
                                    reportJson.toString());
                        }
                        Message msg = new Message();
                        msg.what = 0x05;
                        fragment.handler.sendMessage(msg);
                    }
                } else {
                    // 有申请时间
                    if (reportEffective.equals("NO")) {
                        // 无正常报告
                        Message msg = new Message();
                        msg.what = 0x06;
                        fragment.handler.sendMessage(msg);
                    } else {
                        // 有正常报告，有申请记录，存储报告
                        if (reportJson != null) {
                            SdkDataStore.setReportData(fragment.getActivity(),
                                    reportJson.toString());
                        }
                        Message msg = new Message();
                        msg.what = 0x07;
                        fragment.handler.sendMessage(msg);
                    }
                }
            } else {
                // 请求失败
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.submitButton.setEnabled(true);
            }
        }
    }

}
