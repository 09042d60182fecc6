/*
 * Drives paging of the comparison store grid with 10 items per page. Pulling down reloads page 1,
 * and pulling up loads the next page while more items remain, or else posts message 2 to the UI
 * handler.
 */
package unnamed;

import android.widget.GridView;

import com.gartenix.quicka.activity.hss.ContrastStoreActivity;

public class ContrastStoreRefreshListener implements PullToRefresh.OnRefreshListener<GridView> {
    final ContrastStoreActivity activity;
    public ContrastStoreRefreshListener(ContrastStoreActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefresh<GridView> refreshView) {
        activity.currentPage = 1;
        ContrastStoreActivity.callRequestGoodsPage(activity, activity.currentPage);
    }
    @Override
    public void onPullUpToRefresh(PullToRefresh<GridView> refreshView) {
        // Example: totalCount 25 on page 2 gives 25 > 20, so page 3 is requested; on page 3, 25 >
        // 30 fails and message 2 ends the refresh.
        if (activity.totalCount > activity.currentPage * 10) {
            activity.currentPage++;
            ContrastStoreActivity.callRequestGoodsPage(activity, activity.currentPage);
        } else {
            activity.uiHandler.sendEmptyMessage(2);
        }
    }
}
