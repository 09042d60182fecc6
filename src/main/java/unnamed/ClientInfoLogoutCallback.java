/*
 * Handles the logout request's response for the client info screen. Errors are shown as a toast, a
 * successful body goes to the activity's logout handler, and onFinish wipes the user preferences,
 * opens the welcome screen and closes this one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartenix.quicka.activity.hss.ClientInfoActivity;
import com.gartenix.quicka.activity.hss.WelcomeACT2;
import com.gartenix.quicka.common.MApplication;

public class ClientInfoLogoutCallback extends RequestCallback2 {
    final ClientInfoActivity activity;
    public ClientInfoLogoutCallback(ClientInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onError(ErrorInfo request, String errorResponse, int failType) {
        super.onError(request, errorResponse, failType);
        ToastUtil.showToast(activity, errorResponse);
    }

    @Override
    public void onSuccess(String response, int action) {
        super.onSuccess(response, action);
        try {
            // Parse failures are only logged, so the preference wipe and screen change in onFinish
            // are not blocked by them.
            ClientInfoActivity.callHandleLogoutResponse(activity, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFinish() {
        super.onFinish();
        // commit writes the cleared preferences synchronously, so they are already empty when the
        // welcome screen starts.
        MApplication.userPrefs.edit().clear().commit();
        activity.startActivity(new Intent(activity, WelcomeACT2.class));
        activity.finish();
    }
}
