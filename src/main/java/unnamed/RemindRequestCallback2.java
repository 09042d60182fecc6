/*
 * Passes the response of the reminder submit request to the activity together with its request
 * code, and shows failures as a toast.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.AddRemindActivity;

/**
 * 请求数据回调
 */
public class RemindRequestCallback2 extends RequestCallback2{
    final AddRemindActivity activity;

    public RemindRequestCallback2(AddRemindActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRequestResult(String result, int code) {
        super.onRequestResult(result, code);
        try {
            AddRemindActivity.forwardSubmitResult(activity, result, code);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailure(ErrorInfo request, String message, int code) {
        super.onRequestFailure(request, message, code);
        // On failure, the error message is shown as a toast.
        ToastUtil.showToast(activity, message);
    }
}
