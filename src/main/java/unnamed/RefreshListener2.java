/*
 * Pull-to-refresh listener for SalesmanClientsFragment. Pulling down reloads the client list
 * through loadClients, and pulling up does nothing.
 */
package unnamed;

import android.widget.ListView;

class RefreshListener2 implements PullToRefresh.OnRefreshListener<ListView> {
    final SalesmanClientsFragment fragment;

    RefreshListener2(SalesmanClientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefresh<ListView> refreshView) {
        this.fragment.loadClients();
    }

    @Override
    public void onPullUpToRefresh(PullToRefresh<ListView> refreshView) {
    }
}
