/*
 * Shows a paged grid of price goods, with pull down to reload and pull up to load more. loadPage
 * sends a request for a page, and PriceGoodsCallback passes the reply to handleResponse or shows
 * the failure state. Results are kept in goods, the list the adapter was built on. The fields
 * page, total, loaded and handler are shared with the callback and the listener classes, and a
 * handled reply normally ends by posting message 1 to handler.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartenix.business.model.hss.PriceGoods;
import com.gartenix.business.packet.hss.PriceGoodsListRequest;
import com.gartenix.business.packet.hss.PriceGoodsListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.business.query.hss.PriceGoodsListResponseQuery;
import com.gartenix.openapi.model.Table;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

public class PriceGoodsFragment extends BaseLoadingFragment {

    ProgressBar progressBar;
    PullToRefreshGridView gridView;
    PriceGoodsAdapter adapter;
    LinearLayout emptyLayout;
    /**
     * These message codes are handled by LoadMoreHandler, and PriceGoodsRefreshListener posts 2
     * when no pages remain.
     */
    private static final int MSG_REFRESH = 1;
    private static final int MSG_LOAD_MORE = 2;

    private PullToRefreshBase.OnRefreshListener2<GridView>
            refreshListener = new PriceGoodsRefreshListener(this);
    private TextView emptyText;
    /**
     * The 1-based page last requested. The refresh listener and the failure callback both move it.
     */
    int page = 1;
    ArrayList<PriceGoods> goods = new ArrayList<>();
    /**
     * The item count reported by the server. PriceGoodsRefreshListener compares it against 10
     * items per page.
     */
    int total = 0;
    /**
     * Set true on the first successful reply, so the progress bar is shown only for the initial
     * load.
     */
    boolean loaded = false;
    private TextView loadingText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_goods, container, false);
        ViewInjector.inject(this, view);
        callback = new PriceGoodsCallback(this, getActivity());
        bindViews(view);
        // This runs last because it needs callback for the request and progressBar from bindViews.
        loadPage(page);
        return view;

    }

    /**
     * Puts the page number into the query's table, serializes the request and sends it with
     * request code 28, and the reply comes back through callback. Errors while encoding or sending
     * are printed, and nothing else is done.
     */
    void loadPage(int page) {
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        PriceGoodsListRequest priceGoodsListRequest = new PriceGoodsListRequest();
        ListRequestQuery query = new ListRequestQuery();
        Table table = new Table();

        table.setPage(page);
        query.setTable(table);
        priceGoodsListRequest.setQuery(query);
        try {
            String json = PacketCodec.toJson(priceGoodsListRequest);
            apiClient.sendRequest(json, callback, 28);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        loadingText= (TextView) view.findViewById(R.id.loading_text);
        emptyText= (TextView) view.findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.grid_refresh);
        bindItemClick();
        gridView.setOnRefreshListener(refreshListener);
        // The adapter gets the grid's column count and the same goods list that handleResponse
        // fills.
        adapter = new PriceGoodsAdapter(goods, getActivity(), gridView.getRefreshableView().getNumColumns());
        gridView.setAdapter(adapter);
        // BOTH turns on pull down (onPullDownToRefresh) and pull up (onPullUpToRefresh) for the
        // grid.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void bindItemClick() {
        gridView.setOnItemClickListener(new PriceGoodsItemClickListener(this));
    }

    RequestCallback2 callback;
    /**
     * Field initializers run when the fragment is constructed, so handler exists before any reply
     * can post to it.
     */
    Handler handler = new Handler(new LoadMoreHandler(this));

    /**
     * Status 0 with total 0 shows the empty-result layout. Otherwise page 1 replaces goods and
     * later pages append to it. A nonzero status shows the server's description as a toast. Parse
     * errors propagate to PriceGoodsCallback, which prints them.
     */
    public void handleResponse(String json) throws Exception {
        PriceGoodsListResponse response = PacketCodec.fromJson(json, PriceGoodsListResponse.class);
        PriceGoodsListResponseQuery query = response.getQuery();

        int status = query.getStatus();
        if (status == 0) {
            ArrayList<PriceGoods> newGoods = query.getGoodses();

            total = query.getTotal();
            // This is checked before adding, so an empty result clears the grid instead of keeping
            // the old items.
            if (total == 0) {
                showError();
                handler.sendEmptyMessage(MSG_REFRESH);
                return;
            }
            // Example: reloading page 1 drops the old 20 items and keeps only the new ones, while
            // page 3 appends to what is already there.
            if (page == 1) {
                goods.clear();
                goods.addAll(newGoods);
                adapter.refresh();
            } else {
                goods.addAll(newGoods);
                adapter.refresh();
            }
        } else {
            ToastUtil.showToast(getActivity(), response.getQuery().getDesc());

        }
        // Ends the running pull on both status branches.
        handler.sendEmptyMessage(MSG_REFRESH);

    }

    /**
     * The failure state used by PriceGoodsCallback. It shows the loading text instead of the empty
     * text and empties the grid.
     */
    final void showEmpty() {
        emptyText.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        gridView.setEmptyView(emptyLayout);
        goods.clear();
        adapter.setGoods(goods);


    }

    /**
     * The empty-result state. It shows the empty text instead of the loading text and clears the
     * grid.
     */
    private void showError() {
        goods.clear();
        adapter.refresh();
        emptyText.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        gridView.setEmptyView(emptyLayout);
    }

}
