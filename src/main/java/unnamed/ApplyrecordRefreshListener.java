/*
 * Turns pull-to-refresh gestures on the apply-record list into paged requests. Pulling down goes
 * back to page 1. Pulling up loads the next page while more items remain, and otherwise posts
 * message 2 to the activity's handler. Status 1 requests list 1, and any other status requests
 * list 2.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.quicka.activity.ApplyrecordActivity;

public class ApplyrecordRefreshListener implements PullToRefresh.OnRefreshListener<ListView> {

    final ApplyrecordActivity activity;

    public ApplyrecordRefreshListener(ApplyrecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefresh<ListView> listViewPullToRefresh) {
        activity.page = 1;
        if (activity.status == 1) {
            ApplyrecordActivity.requestAppliesOf(activity, 1);
        } else {
            ApplyrecordActivity.requestAppliesOf(activity, 2);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefresh<ListView> listViewPullToRefresh) {
        // Pages hold ten items each
        if (activity.total > activity.page * 10) {
            // Example: total 25 at page 2 gives 25 > 20, so the page becomes 3. At page 3, 25 > 30
            // fails and message 2 is sent instead.
            activity.page++;
            if (activity.status == 1) {
                ApplyrecordActivity.requestAppliesOf(activity, 1);
            } else {
                ApplyrecordActivity.requestAppliesOf(activity, 2);
            }
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
