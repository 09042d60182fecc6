/*
 * Handles network responses for the details screen, using the request code to tell a details load
 * apart from a status update and forwarding the raw result to the activity for parsing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.quicka.activity.ApplyDetailsActivity;

/**
 * 详情请求回调
 */
public class ApplyRequestCallback extends RequestCallback2{
    final ApplyDetailsActivity activity;

    public ApplyRequestCallback(ApplyDetailsActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(ErrorInfo request, String message, int code) {
        super.onRequestFailure(request, message, code);
        ToastUtil.showToast(activity, message);
        // This flag is cleared on every failed request.
        activity.cancelRequested = false;
    }

    @Override
    public void onRequestResult(String result, int code) {
        super.onRequestResult(result, code);
        // Code 1 is the details load and code 2 is the status update; any other code is ignored
        // here.
        switch (code){
            case 1:
                // The content is shown and the loading bar hidden before parsing, so the layout
                // appears even if parsing throws.
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.loadingBar.setVisibility(View.GONE);
                try {
                    ApplyDetailsActivity.forwardDetailsResult(activity, result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    ApplyDetailsActivity.forwardUpdateResult(activity, result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

}
