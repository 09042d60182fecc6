/*
 * Lists the salesman's clients in a pull-to-refresh list. onCreateView finds the list, starts
 * loadClients and attaches RefreshListener2, so the first load and every pull-down use the same
 * GET request. ClientsCallback parses the JSON reply into LingHuiClients, copies its entries into
 * clientList and binds them to a ClientAdapter. Every reply path hides the loading view and ends
 * any active refresh.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gartenix.quicka.bean.hwh.LingHuiClients;
import com.gartenix.quicka.common.MApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SalesmanClientsFragment extends BaseLoadingFragment {

    private PullToRefresh.OnRefreshListener<ListView> refreshListener = new RefreshListener2(this);
    ClientAdapter adapter;
    /**
     * Created once in the constructor and reused across loads. Its contents are replaced in place
     * on each successful reply.
     */
    List<LingHuiClients.Client> clientList;

    private PullToRefreshListView listView;

    public SalesmanClientsFragment() {
        clientList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salesman_clients, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.clients_list);
        loadClients();
        initRefresh();
        return view;
    }

    public void loadClients() {
        showLoading();
        // The session token goes in as a query parameter. The current time in milliseconds is
        // appended as another parameter, so no two request URLs are the same.
        String url = "https://service.example/api/salesman/linhuilist?sessionid=" + MApplication.getSessionToken() + "&aaaa=" + System.currentTimeMillis();
        FileDownloader fileDownloader = new FileDownloader();
        ClientsCallback clientsCallback = new ClientsCallback();
        fileDownloader.send(HttpRequest2.HttpMethod.GET, url, clientsCallback);
    }

    private void initRefresh() {
        listView.setOnRefreshListener(refreshListener);
    }

    public class ClientsCallback extends RequestCallback<String> {
        @Override
        public void onFailure(ErrorInfo request, String message) {
            Log.i("onFailure", "获取数据失败");
            hideLoading();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }

        @Override
        public void onSuccess(ApiResponse<String> resp) {
            try {
                LingHuiClients clients = new JsonParser().fromJson(resp.result, LingHuiClients.class);
                clientList.clear();
                clientList.addAll(clients.list);
                // The adapter is created on the first successful load only. Later loads hand the
                // same list back through setClients.
                if (adapter == null) {
                    adapter = new ClientAdapter(getActivity(), clientList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setClients(clientList);
                }
                hideLoading();
                if (listView.isRefreshing()) {  //  刷新完成, 重设状态
                    listView.onRefreshComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideLoading();
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }
        }
    }
}
