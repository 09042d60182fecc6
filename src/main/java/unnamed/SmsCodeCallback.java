/*
 * Handles a reply for CrystalEarnActivity. A failure dismisses its share dialog and toasts the
 * error text. A status-0 reply writes the query's id, as a string, into balanceText.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.SMSCodeResponse;

class SmsCodeCallback extends RequestCallback2 {
    final CrystalEarnActivity host;

    SmsCodeCallback(CrystalEarnActivity activity, Context context) {
        super(context);
        this.host = activity;
    }

    @Override
    public void onFailure(ErrorInfo request, String errorMessage, int action) {
        super.onFailure(request, errorMessage, action);
        this.host.shareDialog.dismiss();
        ToastUtil.showToast(this.host, errorMessage);
    }

    @Override
    public void onResponse(String response, int action) {
        super.onResponse(response, action);
        try {
            SMSCodeResponse smsCodeResponse = PacketCodec.fromJson(response, SMSCodeResponse.class);
            // The id is read before the status is checked, so a reply without a query object fails
            // here and is caught below, leaving balanceText unchanged.
            String balance = String.valueOf(smsCodeResponse.getQuery().getId());
            if (smsCodeResponse.getQuery().getStatus() == 0) {
                this.host.balanceText.setText(balance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
