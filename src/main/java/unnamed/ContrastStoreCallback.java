/*
 * Handles the goods-list response for the comparison store screen. On success it dismisses the
 * progress dialog the first time and then passes the body to handleGoodsResponse. Parse exceptions
 * call callShowList and show the exception text as a toast.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.hss.ContrastStoreActivity;

public class ContrastStoreCallback extends RequestCallback2 {
    final ContrastStoreActivity activity;
    public ContrastStoreCallback(ContrastStoreActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onError(ErrorInfo request, String errorResponse, int failType) {
        super.onError(request, errorResponse, failType);
        // The error path also calls callShowList before showing the message.
        ContrastStoreActivity.callShowList(activity);
        ToastUtil.showToast(activity, errorResponse);
    }

    @Override
    public void onSuccess(String response, int action) {
        super.onSuccess(response, action);
        // loading false means no response has been handled yet; setting it true makes later
        // responses skip the dismiss.
        if (activity.loading == false) {
            activity.loading = true;
            ContrastStoreActivity.getProgressDialog(activity).dismiss();
        }
        try {
            activity.handleGoodsResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            ContrastStoreActivity.callShowList(activity);
            // The toast shows the exception's toString, not a fixed message.
            ToastUtil.showToast(activity, e.toString());
        }
    }
}
