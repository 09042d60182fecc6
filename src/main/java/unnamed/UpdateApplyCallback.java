/*
 * Reports the result of the update-apply request to the fragment's handler as one of three codes:
 * 0x0B when the request expired, 0x0C on a successful response and 0x0D otherwise. The handler
 * shows a dialog for 0x0B and 0x0D and, for 0x0C, routes by the fragment's pendingState.
 */
package unnamed;

import android.os.Message;

class UpdateApplyCallback implements NetCallback {

    final CreditReportFragment fragment;

    UpdateApplyCallback(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] data) {
        if (request.isExpired()) {
            Message msg = new Message();
            msg.what = 0x0B;
            fragment.handler.sendMessage(msg);
        } else {
            ReportResponse response = new ReportResponse();
            response.parseResponse(data);
            if (response.isSuccess()) {
                // 更新操作完成
                Message msg = new Message();
                msg.what = 0x0C;
                fragment.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 0x0D;
                fragment.handler.sendMessage(msg);
            }
        }
    }

}
