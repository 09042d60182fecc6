/*
 * Shows a paged salesman ranking for the type given in the fragment arguments. requestPage sends
 * the current page with an action derived from that type. RankListCallback passes replies with
 * code 1 to handleResponse and handles failures itself. Rows collect in salesmen, which the
 * adapter shows. RankRefreshListener moves page and compares it with total, and handler with
 * RankMessageCallback ends the pull after each reply.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.packet.RankListRequest;
import com.gartenix.business.packet.RankListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BaseLoadingFragment {
    PullToRefreshListView refreshList;

    SalesmanRankAdapter adapter;
    int page = 1;
    /**
     * The row count reported by the server. RankRefreshListener compares it against 10 rows per
     * page.
     */
    int total = 0;

    private List<Salesman> salesmen;

    private RankListCallback callback;
    private static final int MSG_REFRESH = 1;
    /**
     * 2 tells RankMessageCallback to end the pull and show the no-more-data message.
     */
    private static final int MSG_LOAD_MORE = MSG_REFRESH + 1;
    private static final int DEFAULT_TYPE = 1;

    private int type = DEFAULT_TYPE;
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new RankRefreshListener(this);
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private TextView loadingText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. A missing "type" key gives 0, which replaces
        // DEFAULT_TYPE.
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.fragment_rank_list, null);
        bindViews(view);
        // bindViews must run first, because initList uses refreshList.
        initList();
        return view;
    }

    private void initList() {
        salesmen = new ArrayList<>();
        adapter = new SalesmanRankAdapter(salesmen, getActivity(), type);
        refreshList.setAdapter(adapter);
        refreshList.setOnRefreshListener(refreshListener);
        callback = new RankListCallback(getActivity());
        // The first request, for page 1, goes out as soon as the list is set up.
        requestPage();
    }


    /**
     * Used when the server reports zero rows. It empties the list and shows the fixed no-data
     * text.
     */
    private void showEmpty() {
        salesmen.clear();
        adapter.setSalesmen(salesmen);
        emptyText.setText("目前没有排行榜数据");
        emptyText.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        refreshList.setEmptyView(emptyLayout);

    }


    /**
     * Used when a request fails. It shows the loading text instead of the empty text, empties the
     * list and hides the loading indicator.
     */
    private void showError() {
        emptyText.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        refreshList.setEmptyView(emptyLayout);
        salesmen.clear();
        adapter.setSalesmen(salesmen);
        hideLoading();
    }

    private void bindViews(View view) {
        ViewInjector.inject(view);
        emptyText= (TextView) view.findViewById(R.id.empty_text);
        loadingText= (TextView) view.findViewById(R.id.loading_text);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.list_refresh);
        // BOTH turns on pull-down reload and pull-up load more.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
    }


    /**
     * Shows loading, sets the action from type and the page on the request's own query, then sends
     * it with request code 1, which RankListCallback matches. Encoding or sending errors are only
     * printed.
     */
    final void requestPage() {
        try {
            showLoading();
            RankListRequest rankListRequest = new RankListRequest();
            ListRequestQuery query = rankListRequest.getQuery();
            query.setAction(QueryAction.fromType(type));
            query.getTable().setPage(page);
            rankListRequest.setQuery(query);
            String json = PacketCodec.toJson(rankListRequest);
            apiClient.sendRequest(json, callback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As an inner class it reads page and calls showError and handleResponse on the enclosing
     * fragment.
     */
    class RankListCallback extends RequestCallback2 {
        RankListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String json, int code) {
            super.onSuccess(json, code);
            // Only code 1 is handled, and replies with other codes are ignored.
            switch (code) {
                case 1:
                    RankListFragment.this.handleResponse(json);
                    break;
            }
        }

        @Override
        public void onFailure(ErrorInfo request, String msg, int code) {
            super.onFailure(request, msg, code);
            // Rolls back the page that a failed load-more advanced, so the next pull up asks for
            // it again. Example: a failed move from page 2 to 3 leaves page at 2. Page 1 is never
            // lowered.
            if (page > 1) {
                page--;
            }
            showError();
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * Status 0 stores total and fills the list. Statuses 1107, 1100 and 1102 are dropped silently,
     * and any other status shows the server's description. The finally block ends the pull and
     * hides loading on every path, including the early return for zero rows and parse errors.
     */
    private void handleResponse(String json) {
        try {
            RankListResponse response = PacketCodec.fromJson(json, RankListResponse.class);
            int status = response.getQuery().getStatus();
            switch (status) {
                case 0:
                    total = response.getQuery().getTotal();
                    LogUtil2.log("total:" + total);
                    if (total == 0) {
                        showEmpty();
                        return;
                    }
                    ArrayList<Salesman> newSalesmen = response.getQuery().getSalesmans();
                    // Page 1 replaces the old rows, and later pages append. Example: pulling down
                    // after three pages drops the 30 loaded rows before adding the new 10.
                    if (page == 1) {
                        salesmen.clear();
                    }
                    salesmen.addAll(newSalesmen);
                    adapter.setSalesmen(salesmen);
                    break;
                case 1107:
                case 1100:
                case 1102:
                    break;
                default:
                    MessageUtil.show(getActivity(), response.getQuery().getDesc());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            handler.sendEmptyMessage(MSG_REFRESH);
            hideLoading();
        }

    }

    /**
     * Initialized at construction like any field initializer, so it exists before requestPage can
     * produce a reply.
     */
    Handler handler = new Handler(new RankMessageCallback(this));
}
