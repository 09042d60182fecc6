/*
 * Gates the client-info entry: status 1 together with a current user opens the client info screen,
 * and anything else sends the user to login.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.activity.hss.ClientInfoActivity;
import com.gartenix.quicka.common.MApplication;

public class ClientInfoEntryClickListener implements View.OnClickListener {
    final ClientActivity activity;
    public ClientInfoEntryClickListener(ClientActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Both checks are needed; status 1 with a null currentUser still goes to login.
        if (MApplication.getStatus() == 1 && AppConfig.currentUser != null) {
            activity.startActivity(new Intent(activity, ClientInfoActivity.class));
        } else {
            ClientActivity.goToLogin(activity);
        }
    }
}
