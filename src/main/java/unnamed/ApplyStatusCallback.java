/*
 * Reads the reply to the apply-status check made when the fragment's view is created, and turns it
 * into a message code for the fragment's handler. Only applyForTime is inspected, and a failed
 * response clears the busy state directly instead of posting anything.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyStatusCallback implements NetCallback {

    final CreditReportFragment fragment;

    ApplyStatusCallback(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] data) {
        // An expired request posts 0x00 (MSG_STATUS_TIMEOUT), which the handler only uses to reset
        // the progress bar and submit button.
        if (request.isExpired()) {
            Message msg = new Message();
            msg.what = 0x00;
            fragment.handler.sendMessage(msg);
        } else {
            ReportResponse response = new ReportResponse();
            response.parseResponse(data);
            if (response.isSuccess()) {
                JSONObject msg_data = response.getData();
                // getString throws JSONException on a missing key and leaves "0", so a missing key
                // counts as no apply.
                String applyforTime = "0";
                try {
                    applyforTime = msg_data.getString("applyForTime");
                } catch (JSONException e) {
                }
                // Any value other than "0" posts 0x02, and the handler opens the report-creating
                // screen. A value of "0" posts 0x01, which only resets the busy state.
                if (applyforTime.equals("0")) {
                    // 无申请时间
                    Message msg = new Message();
                    msg.what = 0x01;
                    fragment.handler.sendMessage(msg);
                } else {
                    // 有申请时间，显示征信创建中页面
                    Message msg = new Message();
                    msg.what = 0x02;
                    fragment.handler.sendMessage(msg);
                }
            } else {
                // 请求失败，恢复按钮状态
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.submitButton.setEnabled(true);
            }
        }
    }

}
