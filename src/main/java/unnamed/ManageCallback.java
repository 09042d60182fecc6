/*
 * Dispatches ManageActivity's network replies by request code. Codes 1, 2 and 5 go to the upload,
 * image-upload and update handlers, and any exception from those is printed and swallowed. Code 14
 * shows user details, and other codes are ignored. Failures toast the text they receive.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.ManageActivity;

public class ManageCallback extends RequestCallback2 {
    final ManageActivity activity;

    public ManageCallback(ManageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(ErrorInfo request, String response, int requestCode) {
        super.onFailure(request, response, requestCode);
        // The second argument is shown unchanged, so the user sees whatever text the request layer
        // passes as the failure message.
        ToastUtil.showToast(this.activity, response);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        super.onResponse(response, requestCode);
        switch (requestCode) {
            case 1:
                try {
                    this.activity.handleUploadResponse(response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                try {
                    this.activity.handleUploadImageResponse(response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                try {
                    this.activity.handleUpdateResponse(response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 14:
                // Unlike the other cases, an exception from showUserDetails is not caught here and
                // propagates out of onResponse.
                this.activity.showUserDetails(response);
                return;
            default:
                return;
        }
    }
}
