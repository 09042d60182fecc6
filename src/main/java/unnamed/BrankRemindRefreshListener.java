/*
 * Turns pull-to-refresh gestures on the remind list into page requests. Pulling down requests page
 * 1. Pulling up requests the next page while more items remain, and otherwise posts message 2 to
 * the activity's handler.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.quicka.activity.BrankRemindActivity;

public class BrankRemindRefreshListener implements PullToRefresh.OnRefreshListener<ListView> {

    final BrankRemindActivity activity;

    public BrankRemindRefreshListener(BrankRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefresh<ListView> listViewPullToRefresh) {
        activity.page = 1;
        BrankRemindActivity.requestPageOf(activity, activity.page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefresh<ListView> listViewPullToRefresh) {
        // Pages hold ten items each
        if (activity.total > activity.page*10) {
            // Example: total 15 at page 1 gives 15 > 10, so page 2 is requested. At page 2, 15 >
            // 20 fails and message 2 is sent.
            activity.page++;
            BrankRemindActivity.requestPageOf(activity, activity.page);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
