/*
 * Turns the apply-time update answer into one StatusHandler message: 12 when the request expired,
 * 13 on success and 14 otherwise. Unlike the lookup callbacks, it never touches views itself; the
 * handler restores the controls in all three cases.
 */
package unnamed;

import android.os.Message;

class UpdateStatusResponseCallback implements NetCallback {
    final LoggedStatusReportFragment fragment;

    UpdateStatusResponseCallback(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] body) {
        if (request.isExpired()) {
            Message msg = new Message();
            msg.what = 12;
            fragment.statusHandler.sendMessage(msg);
        } else {
            ReportResponse response = new ReportResponse();
            response.parseResponse(body);

            if (response.isSuccess()) {
                Message msg = new Message();
                msg.what = 13;
                fragment.statusHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 14;
                fragment.statusHandler.sendMessage(msg);
            }
        }
    }
}
