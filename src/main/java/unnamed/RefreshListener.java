/*
 * A pull on the business list asks the vote fragment to refresh its map location; the spinner runs
 * until stopRefresh is called.
 */
package unnamed;

class RefreshListener implements PullToRefreshView.OnGridRefreshListener<SwipeMenuListView> {
    final BusinessListFragment owner;

    RefreshListener(BusinessListFragment businesslistfragment) {
        owner = businesslistfragment;
    }

    @Override
    public void onRefresh(PullToRefreshView<SwipeMenuListView> pulltorefreshview) {
        owner.voteFragment.refreshMapLocation();
    }
}
