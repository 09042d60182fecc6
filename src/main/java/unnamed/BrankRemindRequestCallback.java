/*
 * Network callback for the remind list. Failures call notifyShowList and toast the remark. A
 * response with request code 10 dismisses loadingDialog and hands the body to handleResponseOf.
 * Responses with any other request code reach only the base class.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.BrankRemindActivity;

public class BrankRemindRequestCallback extends RequestCallback2 {

    final BrankRemindActivity activity;

    public BrankRemindRequestCallback(BrankRemindActivity activity,Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(ErrorInfo request, String remark, int requestCode) {
        super.onFailure(request, remark, requestCode);
        BrankRemindActivity.notifyShowList(activity);
        ToastUtil.showToast(activity, remark);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        super.onResponse(response, requestCode);
        switch (requestCode) {
            case 10:
                // The dismiss runs before parsing, so the dialog closes even if handleResponseOf
                // throws.
                activity.loadingDialog.dismiss();
                try {
                    BrankRemindActivity.handleResponseOf(activity,response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
