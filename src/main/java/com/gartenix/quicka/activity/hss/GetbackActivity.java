/*
 * Fetches a client list with a GET request and shows it in a pull-to-refresh list. onCreate
 * inflates the layout, sets the title bar, starts the first load, then attaches refreshListener.
 * loadClients is public, so it can also be called from outside the class. ClientsCallback parses
 * the reply, refills the shared clients list and closes both the loading indicator and any active
 * refresh.
 */
package com.gartenix.quicka.activity.hss;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.bean.hwh.LingHuiClients;
import com.gartenix.quicka.common.MApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GetbackRefreshListener;
import unnamed.ClientAdapter;
import unnamed.JsonParser;
import unnamed.PullToRefresh;
import unnamed.FileDownloader;
import unnamed.ErrorInfo;
import unnamed.ApiResponse;
import unnamed.RequestCallback;
import unnamed.HttpRequest2;

public class GetbackActivity extends BaseTitleBarActivity{

    private PullToRefreshListView refreshListView;

    private PullToRefresh.OnRefreshListener<ListView> refreshListener = new GetbackRefreshListener(this);

    List<LingHuiClients.Client> clients = new ArrayList<LingHuiClients.Client>();
    ClientAdapter clientAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflateContent(R.layout.act_getback);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.ptrlv);

        setTitle("领回");
        setTitleBarMode(4099);

        loadClients();
        setupRefresh();
    }

    public void loadClients() {
        showLoading();
        String sessionToken = MApplication.getSessionToken();
        // The session token goes in the query string, and the current time in milliseconds is
        // appended so each request URL is distinct.
        String url="https://www.service.example/app/salesman/linhuilist?sessionid="+sessionToken+"&aaaa="+System.currentTimeMillis();
        FileDownloader service=new FileDownloader();
        RequestCallback<String> responseCallback=new ClientsCallback();
        service.send(HttpRequest2.HttpMethod.GET,url,responseCallback);
    }

    private void setupRefresh() {
        refreshListView.setOnRefreshListener(refreshListener);
    }

    /**
     * Every path, whether failure, success or a parse error, hides loading and completes an active
     * refresh, so the pull-to-refresh header is not left open.
     */
    public class ClientsCallback extends RequestCallback<String>{

        @Override
        public void onFailure(ErrorInfo request, String errorMessage) {
            Log.i("onFailure", "获取数据失败");
            hideLoading();
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
        }

        @Override
        public void onSuccess(ApiResponse<String> response) {
            try {
                LingHuiClients clientResponse=new JsonParser().fromJson(response.result, LingHuiClients.class);
                // clear runs only after fromJson returns, so a parse exception leaves the previous
                // clients in place.
                clients.clear();
                clients.addAll(clientResponse.list);

                // The adapter is created on the first successful load and reused afterwards,
                // receiving the same clients list through setClients.
                if(clientAdapter==null){
                    clientAdapter = new ClientAdapter(GetbackActivity.this, clients);
                    refreshListView.setAdapter(clientAdapter);
                }else{
                    clientAdapter.setClients(clients);
                }
                hideLoading();
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                hideLoading();
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }
        }
    }

}
