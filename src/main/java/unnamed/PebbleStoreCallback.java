/*
 * Handles the store's goods-list reply, request code 8, for PebbleStoreActivity, and ignores other
 * codes. A failure, or an exception while handling the reply, switches to the activity's crystal
 * page and toasts the error text.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.PebbleStoreActivity;

public class PebbleStoreCallback extends RequestCallback2 {
    final PebbleStoreActivity activity;

    public PebbleStoreCallback(PebbleStoreActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(ErrorInfo request, String errorMessage, int requestCode) {
        super.onFailure(request, errorMessage, requestCode);
        PebbleStoreActivity.showMyCrystalPage(this.activity);
        ToastUtil.showToast(this.activity, errorMessage);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        super.onResponse(response, requestCode);
        switch (requestCode) {
            case 8:
                // While loading is false, the first reply sets it to true and dismisses the
                // dialog. Later replies leave the dialog alone until something resets loading.
                if (!this.activity.loading) {
                    this.activity.loading = true;
                    this.activity.loadingDialog.dismiss();
                }
                try {
                    this.activity.handleGoodsResponse(response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    PebbleStoreActivity.showMyCrystalPage(this.activity);
                    // The toast shows the exception's toString, which includes its class name.
                    ToastUtil.showToast(this.activity, e.toString());
                    return;
                }
            default:
                return;
        }
    }
}
