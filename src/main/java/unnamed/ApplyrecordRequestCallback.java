/*
 * Network callback for the apply-record screen. On failure it shows the activity's empty hint and
 * toasts the remark. On a response with request code 7 it closes the progress dialog once and
 * passes the body to handleResponse.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.ApplyrecordActivity;

public class ApplyrecordRequestCallback extends RequestCallback2 {

    final ApplyrecordActivity activity;

    public ApplyrecordRequestCallback(ApplyrecordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(ErrorInfo request, String remark, int requestCode) {
        super.onFailure(request, remark, requestCode);
        ApplyrecordActivity.showEmptyHintOf(activity);
        ToastUtil.showToast(activity, remark);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        super.onResponse(response, requestCode);
        // A response with any other request code reaches only the base class.
        switch (requestCode) {
            case 7:
                // After loading is set to true, later code-7 responses skip the dismiss unless
                // something else resets the flag.
                if (!activity.loading) {
                    activity.loading = true;
                    activity.progressDialog.dismiss();
                }
                try {
                    activity.handleResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
