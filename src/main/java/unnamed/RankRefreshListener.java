/*
 * Handles pull gestures on the ranking list. Pulling down resets to page 1 and requests it, and
 * pulling up requests the next page while total says more rows exist.
 */
package unnamed;

import android.widget.ListView;

class RankRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final RankListFragment fragment;

    RankRefreshListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.page = 1;
        fragment.requestPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with a total of 15 at page 1, 15 > 10 holds, so page 2 loads. At page 2, 15 >
        // 20 fails, and message 2 ends the pull with the no-more-data notice.
        if (fragment.total > 10 * fragment.page) {
            fragment.page++;
            fragment.requestPage();
        } else {
            fragment.handler.sendEmptyMessage(2);
        }

    }
}
