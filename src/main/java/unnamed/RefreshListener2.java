package unnamed;

import android.widget.ListView;

class RefreshListener2 implements PullToRefresh.OnRefreshListener<ListView> {
    final SalesmanClientsFragment fragment;

    RefreshListener2(SalesmanClientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDown(PullToRefresh<ListView> refreshView) {
        this.fragment.loadClients();
    }

    @Override
    public void onPullUp(PullToRefresh<ListView> refreshView) {
    }
}
