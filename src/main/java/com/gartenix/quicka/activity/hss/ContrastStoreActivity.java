/*
 * Shows a pull-to-refresh grid of priced goods loaded page by page from the server. onCreate binds
 * the views and requests page 1; the refresh listener, item click listener, response callback and
 * message handler are outside classes given this activity, and they reach it through the static
 * bridges and the public fields currentPage, goodsList, totalCount, loading, goodsGrid and
 * uiHandler. Replies come into handleGoodsResponse, which fills the shared goodsList, calls
 * goodsAdapter.refresh() and posts MODE_REFRESH to uiHandler.
 */
package com.gartenix.quicka.activity.hss;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.hss.PriceGoods;
import com.gartenix.business.packet.hss.PriceGoodsListRequest;
import com.gartenix.business.packet.hss.PriceGoodsListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.business.query.hss.PriceGoodsListResponseQuery;
import com.gartenix.openapi.model.Table;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

import unnamed.ContrastStoreCallback;
import unnamed.ContrastStoreItemClickListener;
import unnamed.ContrastStoreMessageHandler;
import unnamed.ContrastStoreRefreshListener;
import unnamed.PacketCodec;
import unnamed.PriceGoodsAdapter;
import unnamed.PullToRefresh;
import unnamed.RequestCallback2;
import unnamed.ToastUtil;

/**
 * 分期商城
 */
public class ContrastStoreActivity extends BaseTitleBarActivity {
	/**
	 * Starts at 1; handleGoodsResponse reads it to decide between replacing the list (page 1) and
	 * appending, and nothing in this class advances it.
	 */
	public int currentPage = 1;// 当前请求页数
	public ArrayList<PriceGoods> goodsList = new ArrayList<>();// 商品列表
	/**
	 * Message codes for uiHandler; only MODE_REFRESH is sent from this class.
	 */
	private static final int MODE_REFRESH = 1;
	private static final int MODE_LOAD_MORE = 2;
	public PullToRefreshGridView goodsGrid;// 商品列表控件
	PriceGoodsAdapter goodsAdapter;// 适配器
	/**
	 * Total from the last successful reply; a total of 0 switches to the empty hint.
	 */
	public int totalCount = 0;// 总记录条数
	/**
	 * When true, requestGoodsPage does not show progressDialog; no code in this class sets it.
	 */
	public boolean loading = false;// 是否正在加载分页数据

	private PullToRefresh.OnRefreshListener<GridView> refreshListener = new ContrastStoreRefreshListener(this);
	RequestCallback2 responseListener = new ContrastStoreCallback(this, this);
	LinearLayout emptyLayout;// 自定义空布局
	private TextView listHintText;// 列表内容提示
	private TextView emptyHintText;// 空布局文本提示
	/**
	 * ContrastStoreMessageHandler handles its messages on the thread that creates the activity.
	 */
	public Handler uiHandler = new Handler(new ContrastStoreMessageHandler(this));

	// 供回调类访问的方法
	public static void callShowList(ContrastStoreActivity activity) {
		activity.showList();
	}

	public static void callRequestGoodsPage(ContrastStoreActivity activity, int page) {
		activity.requestGoodsPage(page);
	}

	public static unnamed.LoadingDialog getProgressDialog(ContrastStoreActivity activity) {
		return activity.progressDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(inflateContent(R.layout.activity_hss_contraststore));
		requestGoodsPage(currentPage);// 请求第一页数据

	}

	/**
	 * 请求分页数据
	 * 
	 * @param page
	 *            分页数
	 */
	private void requestGoodsPage(int page) {
		if (loading) {
		} else {
			progressDialog.show();
		}
		PriceGoodsListRequest request = new PriceGoodsListRequest();
		ListRequestQuery requestQuery = new ListRequestQuery();
		Table table = new Table();
		// Only the page number is set on the table; its other fields keep their defaults.
		table.setPage(page);
		requestQuery.setTable(table);
		request.setQuery(requestQuery);
		try {
			String json = PacketCodec.toJson(request);
			apiClient.send(json, responseListener, 28);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	private void initViews(View view) {
		listHintText = (TextView) view.findViewById(R.id.listHintText);
		emptyHintText = (TextView) view.findViewById(R.id.emptyHintText);
		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
		goodsGrid = (PullToRefreshGridView) view.findViewById(R.id.grid);
		setupTitleBar();
		setItemClickListener();
		goodsGrid.setOnRefreshListener(refreshListener);
		// The adapter receives the grid's column count as it is when the views are set up.
		goodsAdapter = new PriceGoodsAdapter(goodsList, this, goodsGrid.getRefreshableView().getNumColumns());
		goodsGrid.setAdapter(goodsAdapter);
		// BOTH enables pull-down and pull-up on the grid.
		goodsGrid.setMode(PullToRefresh.Mode.BOTH);
	}

	private void setItemClickListener() {
		goodsGrid.setOnItemClickListener(new ContrastStoreItemClickListener(this));
	}

	/**
	 * 设置自定义标题栏效果
	 */
	private void setupTitleBar() {
		setTitle("分期商城");
		getTitleBar().rightView.setVisibility(View.GONE);
	}

	/**
	 * 处理请求返回到的数据
	 * 
	 * @param json
	 */
	public void handleGoodsResponse(String json) throws Exception {
		PriceGoodsListResponse r = PacketCodec.fromJson(json, PriceGoodsListResponse.class);
		PriceGoodsListResponseQuery q = r.getQuery();
		// A non-zero status shows the server's description and leaves the list as it was;
		// MODE_REFRESH is posted at the end in either case.
		if (q.getStatus() == 0) {
			ArrayList<PriceGoods> tempList = q.getGoodses();
			totalCount = q.getTotal();
			// A total of 0 clears the list, shows the empty hint, posts MODE_REFRESH and returns,
			// so the fill code below never runs.
			if (totalCount == 0) {
				showEmptyList();
				uiHandler.sendEmptyMessage(MODE_REFRESH);
				return;
			}
			// Page 1 replaces the list and later pages append, e.g. 10 items on page 1 give 10
			// entries and 10 more on page 2 give 20.
			if (currentPage == 1) {// 刷新
				goodsList.clear();
				goodsList.addAll(tempList);
				goodsAdapter.refresh();
			} else {
				goodsList.addAll(tempList);
				goodsAdapter.refresh();
			}
		} else {
			ToastUtil.showToast(this, r.getQuery().getDesc());
		}
		uiHandler.sendEmptyMessage(MODE_REFRESH);

	}

	/**
	 * 显示列表提示内容
	 */
	private void showList() {
		// Shows the list hint instead of the empty hint and empties the list, handing it to the
		// adapter through setGoods rather than refresh.
		emptyHintText.setVisibility(View.GONE);
		listHintText.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		goodsGrid.setEmptyView(emptyLayout);
		goodsList.clear();
		goodsAdapter.setGoods(goodsList);
	}

	/**
	 * 显示空数据提示内容
	 */
	private void showEmptyList() {
		// Unlike showList, this shows the empty hint and hides the list hint.
		goodsList.clear();
		goodsAdapter.refresh();
		emptyHintText.setVisibility(View.VISIBLE);
		listHintText.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		goodsGrid.setEmptyView(emptyLayout);
	}

}
