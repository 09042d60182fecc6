/*
 * Routes welcome-screen responses to the activity by request type. Type 0 triggers loading of
 * reference items and settings, types 2 and 3 forward those responses, type 6 forwards the logout
 * response and type 14 the user details. Any other type is ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.WelocomeACT;

public class WelcomeResponseHandler extends RequestCallback2 {
    final WelocomeACT activity;

    public WelcomeResponseHandler(WelocomeACT act, Context context) {
        super(context);
        activity = act;
    }

    @Override
    public void handleResponse(String raw, int reqType) {
        super.handleResponse(raw, reqType);
        switch (reqType) {
            case 0:
                WelocomeACT.triggerReferenceItems(activity);
                WelocomeACT.triggerSettings(activity);
                return;
            case 2:
                WelocomeACT.forwardReferenceItems(activity, raw);
                return;
            case 3:
                WelocomeACT.forwardSettings(activity, raw);
                return;
            case 6:
                // Logout and user-detail forwarding can throw, so their exceptions are printed and
                // the handler returns instead of passing them up into the network callback.
                try {
                    WelocomeACT.forwardLogout(activity, raw);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 14:
                try {
                    WelocomeACT.forwardUserDetails(activity, raw);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * This empty override replaces the base finish handling with nothing.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onError(ErrorInfo req, String msg, int timeout) {
        super.onError(req, msg, timeout);
    }
}
