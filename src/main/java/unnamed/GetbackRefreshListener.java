/*
 * Reloads the client list through loadClients when the get-back list is pulled down. Pulling up
 * does nothing, so this list has no paging.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.quicka.activity.hss.GetbackActivity;

public class GetbackRefreshListener implements PullToRefresh.OnRefreshListener<ListView> {
    final GetbackActivity activity;
    public GetbackRefreshListener(GetbackActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefresh<ListView> refreshView) {
        activity.loadClients();
    }

    @Override
    public void onPullUpToRefresh(PullToRefresh<ListView> refreshView) {
    }
}
