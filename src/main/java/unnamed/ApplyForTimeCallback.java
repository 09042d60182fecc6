/*
 * Turns the response to the apply-time update into a handler message for the fragment: 0 when the
 * request expired, 1 when the parsed response reports success, and 2 otherwise. The handler maps
 * these to the timeout dialog, to the page chosen by statusCode, and to the failure dialog.
 */
package unnamed;

import android.os.Message;

class ApplyForTimeCallback implements NetCallback {

    final CreditReportFragment2 fragment;

    ApplyForTimeCallback(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] result) {
        if (request.isExpired()) {
            Message msg = new Message();
            msg.what = 0;
            fragment.messageHandler.sendMessage(msg);
        } else {
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(result);
            if (reportResponse.isSuccess()) {
                Message msg = new Message();
                msg.what = 1;
                fragment.messageHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 2;
                fragment.messageHandler.sendMessage(msg);
            }
        }
    }
}
