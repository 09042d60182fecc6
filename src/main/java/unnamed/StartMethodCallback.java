/*
 * Handles the SDK start reply for a MainActivity. After a one-second pause it reports "time out"
 * for an expired request, and otherwise reads type from the reply's data object. Type "web" with a
 * non-empty webUrl adds a WebReportFragment to the container using FragmentNavigator's slide
 * animations. Any other non-empty type asks the activity to show its current fragment. Server
 * errors, a missing type or a missing webUrl go to triggerReportError with a short message.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class StartMethodCallback implements NetCallback {

    final MainActivity activity;

    public StartMethodCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetRequest request, byte[] data) {
        try {
            // Pauses the calling thread for one second before any handling. An interrupt is
            // printed and handling goes on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (request.isExpired()) {
            MainActivity.triggerReportError(activity, "time out");
        } else {
            ReportResponse response = new ReportResponse();
            response.parseResponse(data);
            if (response.isSuccess()) {
                JSONObject responseData = response.getData();
                // Stays null when the key is missing, so the isEmpty check below catches both a
                // missing and an empty type.
                String type = null;
                try {
                    type = responseData.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(type)) {
                    MainActivity.triggerReportError(activity, "type is null");
                } else {
                    // Compared case-sensitively; any other spelling goes to the else branch.
                    if (type.equals("web")) {
                        String webUrl = null;
                        try {
                            webUrl = responseData.getString("webUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(webUrl)) {
                            MainActivity.triggerReportError(activity, "webUrl is null");
                        } else {
                            // Same steps as FragmentNavigator.addFragment: the fragment is added,
                            // not replaced, with no back stack entry.
                            WebReportFragment fragment = WebReportFragment.newInstance(webUrl);
                            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(
                                    CreditReportResources.AnimResources.kc_pcr_slide_in_right,
                                    CreditReportResources.AnimResources.kc_pcr_slide_out_left,
                                    CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                                    CreditReportResources.AnimResources.kc_pcr_slide_out_right
                            );
                            transaction.add(CreditReportResources.IdResources.kc_pcr_container, fragment);
                            transaction.commit();
                        }
                    } else {
                        MainActivity.triggerShowCurrentFragment(activity);
                    }
                }
            } else {
                // Passes the server's ErrorMsg, which can be null if the reply had none.
                MainActivity.triggerReportError(activity, response.getErrorMsg());
            }
        }
    }
}
