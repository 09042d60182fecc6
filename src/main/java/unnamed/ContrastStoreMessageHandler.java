/*
 * Runs on the comparison store's UI handler to end the pull-to-refresh animation. Message 1 only
 * completes the refresh, while message 2 also shows a no-more-data message; the refresh listener
 * sends 2 when no page remains.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.quicka.activity.hss.ContrastStoreActivity;

public class ContrastStoreMessageHandler implements Handler.Callback {
    final ContrastStoreActivity activity;
    public ContrastStoreMessageHandler(ContrastStoreActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The isRefreshing check keeps onRefreshComplete from being called when no refresh
                // is running.
                if (activity.goodsGrid.isRefreshing()) {
                    activity.goodsGrid.onRefreshComplete();
                }
                break;
            case 2:
                if (activity.goodsGrid.isRefreshing()) {
                    activity.goodsGrid.onRefreshComplete();
                }
                MessageUtil.show(activity.getApplicationContext(), "没有更多数据");
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
