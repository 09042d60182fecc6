/*
 * Drives paging for the store grid. Pulling down reloads from page 1. Pulling up loads the next
 * page while more items remain, and otherwise sends message 2 to the activity's handler.
 */
package unnamed;

import android.widget.GridView;

import com.gartenix.quicka.activity.PebbleStoreActivity;

public class PebbleGridRefreshListener implements PullToRefresh.OnRefreshListener<GridView> {
    final PebbleStoreActivity activity;

    public PebbleGridRefreshListener(PebbleStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefresh<GridView> refreshView) {
        this.activity.pageIndex = 1;
        PebbleStoreActivity.loadGoods(this.activity, this.activity.pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefresh<GridView> refreshView) {
        // Pages hold 10 items each
        if (this.activity.totalCount > this.activity.pageIndex * 10) {
            PebbleStoreActivity pebbleStoreActivity = this.activity;
            // Example with totalCount 25: at page 2, 25 > 20, so page 3 loads. At page 3, 25 > 30
            // fails, so message 2 is sent instead.
            pebbleStoreActivity.pageIndex++;
            PebbleStoreActivity.loadGoods(this.activity, this.activity.pageIndex);
            return;
        }
        this.activity.handler.sendEmptyMessage(2);
    }
}
