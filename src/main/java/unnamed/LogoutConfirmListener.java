/*
 * On confirmation, encodes a logout request and sends it through the activity's api client with
 * action 1, so the reply goes to the activity's responseListener. Encoding or send exceptions are
 * only logged, and the dialog is dismissed in either case.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.business.packet.UserLogoutRequest;
import com.gartenix.quicka.activity.hss.ClientInfoActivity;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final ClientInfoActivity activity;
    public LogoutConfirmListener(ClientInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            String test = PacketCodec.encode(new UserLogoutRequest());
            activity.apiClient.request(test, activity.responseListener, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
