/*
 * Shows a paged, pull-to-refresh grid of goods with the user's crystal count, plus a "mine" panel
 * and a recharge entry. onCreate builds the views and requests page 1; the response callback
 * passes the JSON to handleGoodsResponse, which replaces the list on page 1, appends on later
 * pages, or shows the empty view, then posts message 1 to the handler. The crystal count is read
 * from the current user or salesman, depending on the application status, in initViews and again
 * in every onResume. The "mine" panel is inflated on demand and removed when it is toggled off or
 * when back is pressed. The recharge entry opens PayActivity with type 3 and money 0.
 */
package com.gartenix.quicka.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Goods;
import com.gartenix.business.packet.GoodsListRequest;
import com.gartenix.business.packet.GoodsListResponse;
import com.gartenix.business.query.GoodsListResponseQuery;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Table;
import com.gartenix.quicka.R;
import com.gartenix.quicka.common.MApplication;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ErrorHandler;
import unnamed.FavorableItemClickListener;
import unnamed.GoodsAdapter;
import unnamed.JsonUtil;
import unnamed.PebbleGridRefreshListener;
import unnamed.PebbleStoreCallback;
import unnamed.PebbleStoreHandler;
import unnamed.PullToRefreshView;
import unnamed.RequestCallback2;

public class PebbleStoreActivity extends BaseTitleBarActivity implements View.OnClickListener {

	TextView crystalCountText;
	RelativeLayout rechargeLayout;
	public PullToRefreshGridView goodsGridView;
	RelativeLayout toggleLayout;
	/**
	 * Page that handleGoodsResponse checks to decide between replacing and appending; requestGoods
	 * does not update it, so callers must set it before asking for another page.
	 */
	public int pageIndex = 1;
	public ArrayList<Goods> goodsList = new ArrayList<Goods>();
	public int totalCount = 0;
	/**
	 * While true, requestGoods skips the loading dialog; no method of this class changes it.
	 */
	public boolean loading = false;
	GoodsAdapter goodsAdapter;
	private TextView goodsHintText;
	private TextView emptyHintText;
	LinearLayout emptyLayout;
	LinearLayout myCrystalContainer;
	private static final int TYPE_CRYSTAL = 1;
	private static final int TYPE_WATER = 2;
	private PullToRefreshView.OnRefreshListener<GridView> refreshListener = new PebbleGridRefreshListener(this);

	RequestCallback2 responseCallback = new PebbleStoreCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(inflateContent(R.layout.activity_pebble_store));
		// Sends the first request with the field's initial value of 1, so the first response
		// replaces the list.
		requestGoods(pageIndex);
	}

	private void requestGoods(int pageIndex) {
		// The dialog is shown only when loading is false.
		if(!loading){
			loadingDialog.show();
		}
		GoodsListRequest request = new com.gartenix.business.packet.GoodsListRequest();
		ListRequestQuery query = new ListRequestQuery();
		Table table = new Table();
		table.setPage(pageIndex);
		query.setTable(table);
		request.setQuery(query);
		try {
			String json = JsonUtil.toJson(request);
			apiClient.send(json, responseCallback, 8);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		if (myCrystalContainer.getVisibility() == View.VISIBLE) {
			setTitle("水晶商城");
			myCrystalContainer.removeAllViews();
			myCrystalContainer.setVisibility(View.GONE);
			goodsGridView.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	private void initViews(View content) {
		goodsHintText = (TextView) content.findViewById(R.id.tv_empty_favor_hint);
		emptyHintText = (TextView) content.findViewById(R.id.tv_load_empty_hint);
		emptyLayout = (LinearLayout) content.findViewById(R.id.include_empty);
		crystalCountText = (TextView) content.findViewById(R.id.tv_my_crystal_count);
		rechargeLayout = (RelativeLayout) content.findViewById(R.id.ll_recharge_crystal);
		rechargeLayout.setOnClickListener(this);
		goodsGridView = (PullToRefreshGridView) content.findViewById(R.id.gridview);
		toggleLayout = (RelativeLayout) content.findViewById(R.id.ll_shop_crystal_mine);
		toggleLayout.setOnClickListener(this);
		myCrystalContainer = (LinearLayout) content.findViewById(R.id.ll_my_crystal_container);
		setupTitle();
		setupItemClick();
		// Status 1 reads the count from currentUser and status 2 from currentSalesman; any other
		// status leaves the text unchanged.
		if (MApplication.getStatus() == 1) {
			crystalCountText.setText(String.valueOf(AppConfig.currentUser.getCrystal()));
		} else if (MApplication.getStatus() == 2) {
			crystalCountText.setText(String.valueOf(AppConfig.currentSalesman.getCrystal()));
		}
		goodsGridView.setOnRefreshListener(refreshListener);
		// The adapter shares goodsList by reference, so handleGoodsResponse changes the list in
		// place and then calls refresh.
		goodsAdapter = new GoodsAdapter(goodsList, this, goodsGridView.getRefreshableView().getNumColumns());
		goodsGridView.setAdapter(goodsAdapter);
		// BOTH turns on pulling from either end; the refresh listener decides what each pull
		// loads.
		goodsGridView.setMode(PullToRefreshView.RefreshMode.BOTH);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Repeated on resume so the count reflects any change made while another screen, such as
		// the recharge screen, was in front.
		if (MApplication.getStatus() == 1) {
			crystalCountText.setText(String.valueOf(AppConfig.currentUser.getCrystal()));
		} else if (MApplication.getStatus() == 2) {
			crystalCountText.setText(String.valueOf(AppConfig.currentSalesman.getCrystal()));
		}
	}

	private void setupItemClick() {
		goodsGridView.setOnItemClickListener(new FavorableItemClickListener(this));
	}

	private void setupTitle() {
		setTitle("水晶商城");
		getTitleBar().actionButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_shop_crystal_mine:
			// The panel view is inflated again on each opening and removed with removeAllViews on
			// closing, so the container never holds more than one copy.
			if (myCrystalContainer.getVisibility() == View.GONE) {
				setTitle("我的水晶");
				View inflate = LayoutInflater.from(this).inflate(R.layout.view_my_crystal, null);
				myCrystalContainer.addView(inflate);
				myCrystalContainer.setVisibility(View.VISIBLE);
				goodsGridView.setVisibility(View.GONE);
				LinearLayout consumeLayout = (LinearLayout) inflate.findViewById(R.id.ll_consume_crystal);
				// The consume row is shown only when the launching intent carries "store" = 2; it
				// is hidden when the extra is missing or has any other value.
				if (getIntent().getIntExtra("store", 0) == 2) {
					consumeLayout.setVisibility(View.VISIBLE);
				} else {
					consumeLayout.setVisibility(View.GONE);
				}
			} else {
				setTitle("水晶商城");
				myCrystalContainer.removeAllViews();
				myCrystalContainer.setVisibility(View.GONE);
				goodsGridView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_recharge_crystal:
			Intent intent = new Intent(this, PayActivity.class);
			// PayActivity treats type 3 as its default case, showing the method chooser, and money
			// 0 makes the amount editable.
			intent.putExtra("type", 3);
			intent.putExtra("money", 0);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	public void handleGoodsResponse(String json) throws Exception {
		GoodsListResponse response = JsonUtil.fromJson(json, GoodsListResponse.class);
		GoodsListResponseQuery query = response.getQuery();
		// Status 0 is success; any other status passes the response's desc to ErrorHandler.
		if (query.getStatus() == 0) {
			ArrayList<Goods> goodses = query.getGoodses();
			totalCount = query.getTotal();
			// A total of 0 clears the grid and shows the empty hint; the early return still sends
			// message 1, so every path that does not throw sends exactly one.
			if (totalCount == 0) {
				showEmptyGoodsView();
				handler.sendEmptyMessage(1);
				return;
			}
			// Uses the field pageIndex, not the page that was requested: page 1 replaces the
			// contents, any other value appends.
			if (pageIndex == 1) {
				goodsList.clear();
				goodsList.addAll(goodses);
				goodsAdapter.refresh();
			} else {
				goodsList.addAll(goodses);
				goodsAdapter.refresh();
			}
		} else {
			ErrorHandler.handle(this, response.getQuery().getDesc());
		}
		handler.sendEmptyMessage(1);
	}

	public Handler handler = new Handler(new PebbleStoreHandler(this));
	
	public static void showMyCrystalPage(final PebbleStoreActivity pebbleStoreActivity) {
		pebbleStoreActivity.resetMyCrystalView();
	}
	
	/**
	 * Shows the goods hint rather than the load-empty hint, the reverse of showEmptyGoodsView, and
	 * hands the cleared list back to the adapter.
	 */
	private void resetMyCrystalView() {
		emptyHintText.setVisibility(View.GONE);
		goodsHintText.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		goodsGridView.setEmptyView(emptyLayout);
		goodsList.clear();
		goodsAdapter.setGoods(goodsList);
	}

	/**
	 * Clears the list before showing the empty layout so the grid has no stale items behind it.
	 */
	private void showEmptyGoodsView() {
		goodsList.clear();
		goodsAdapter.refresh();
		emptyHintText.setVisibility(View.VISIBLE);
		goodsHintText.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		goodsGridView.setEmptyView(emptyLayout);
	}

	/**
	 * Sends a request for the given page but leaves the pageIndex field unchanged.
	 */
	public static void loadGoods(PebbleStoreActivity pebbleStoreActivity,int pageIndex) {
		pebbleStoreActivity.requestGoods(pageIndex);
	}
}
