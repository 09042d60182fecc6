/*
 * A pull to refresh on the client list asks the host activity to refresh its map markers instead
 * of reloading the list here.
 */
package unnamed;

class ClientListRefreshListener implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    private final SearchClientListFragment fragment;

    ClientListRefreshListener(SearchClientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        fragment.activity.refreshMapMarkers();
    }
}
