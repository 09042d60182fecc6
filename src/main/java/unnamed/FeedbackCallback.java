/*
 * Response handler for the feedback submission. A result containing "ok" confirms and closes the
 * feedback screen, and any other body is reported as a missing or expired login. A transport
 * failure asks the user to check the network.
 */
package unnamed;

import com.gartenix.quicka.activity.hwh.FeedbackActivity;

public class FeedbackCallback extends RequestCallback<String> {
    final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<String> reseult) {
        String response = reseult.result;
        // contains rather than equals, so a body with "ok" anywhere in it counts as success.
        if (response.contains("ok")) {
            ToastUtil.showToast(activity, "提交成功");
            activity.finish();
        } else {
            ToastUtil.showToast(activity, "用户未登陆或已过期");
        }
    }

    @Override
    public void onFailure(ErrorInfo request, String result) {
        ToastUtil.showToast(activity, "请检查网络是否可用");
    }
}
