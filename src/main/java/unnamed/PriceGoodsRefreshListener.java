/*
 * Handles pull gestures on the price-goods grid. Pulling down reloads from page 1, and pulling up
 * loads the next page while more remain.
 */
package unnamed;

import android.widget.GridView;

class PriceGoodsRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    private final PriceGoodsFragment fragment;

    PriceGoodsRefreshListener(PriceGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.page = 1;
        fragment.loadPage(fragment.page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // This assumes 10 items per page. Example: with a total of 25 at page 2, 25 > 20 holds, so
        // page 3 loads. At page 3, 25 > 30 fails and message 2 is sent instead.
        if (fragment.total > 10 * fragment.page) {
            fragment.page++;
            fragment.loadPage(fragment.page);
        } else {
            fragment.handler.sendEmptyMessage(2);
        }
    }
}
