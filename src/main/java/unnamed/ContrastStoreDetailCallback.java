/*
 * Handles the goods-detail response. On success it hides the progress bar, shows the list and
 * passes the body and action to showGoodsDetails, toasting a server-data error if that throws.
 * Request errors are toasted directly and leave the progress bar visible.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.quicka.activity.hss.ContrastStoreDetailActivity;

public class ContrastStoreDetailCallback extends RequestCallback2 {
    final ContrastStoreDetailActivity activity;
    public ContrastStoreDetailCallback(ContrastStoreDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(ErrorInfo request, String response, int failType) {
        super.onError(request, response, failType);
        ToastUtil.showToast(activity, response);
    }

    @Override
    public void onSuccess(String response, int action) {
        super.onSuccess(response, action);
        // The views are switched before parsing, so a parse failure still leaves the list shown
        // and the progress bar hidden.
        activity.progressBar.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        try {
            ContrastStoreDetailActivity.showGoodsDetails(activity, response, action);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(activity, "服务器数据异常");
        }
    }
}
