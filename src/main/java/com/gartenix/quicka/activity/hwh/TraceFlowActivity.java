/*
 * Queries trade records for the session's merchant between two entered dates and shows them in a
 * pull-to-refresh list that loads further pages when pulled from the end. The query button resets
 * paging and the accumulated list, then validates the dates before a TradeQueryTask is sent. Each
 * task calls TradeInfoApi off the UI thread and appends the page's items to the shared trades
 * list, creating the adapter on the first non-empty page. TraceFlowLoadMoreListener drives later
 * pages through the static accessors for pageNo, totalCount, the list view and fetchTrades.
 */
package com.gartenix.quicka.activity.hwh;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.TradeInfoResponse;
import com.gartenix.quicka.common.MApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDialogActivity;
import unnamed.TraceFlowLoadMoreListener;
import unnamed.ToastUtil;
import unnamed.TradeInfoAdapter;
import unnamed.TradeInfoApi;
import unnamed.JsonUtil;
import unnamed.PullToRefresh;

public class TraceFlowActivity extends BaseDialogActivity implements View.OnClickListener {

	private TextView titleView;
	private EditText startDateInput;
	private EditText endDateInput;
	private Button queryButton;
	private String merchantNo;
	private String startDate;
	private String endDate;
	/**
	 * Starts at 1 and is reset by the query button; nextPage advances it.
	 */
	private int pageNo = 1;
	private PullToRefreshListView listView;
	private TradeInfoAdapter adapter = null;
	/**
	 * Holds 100 until the first parsed response overwrites it with response.count.
	 */
	private int totalCount = 100;

	private PullToRefresh.OnRefreshListener<ListView> onRefreshListener = new TraceFlowLoadMoreListener(this);

	/**
	 * Accumulates items across pages and is cleared only by a new query; the adapter is built over
	 * this same list.
	 */
	List<TradeInfoResponse.TradeInfoItem> trades = new ArrayList<TradeInfoResponse.TradeInfoItem>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trace_flow);
		initViews();
		loadMerchantNo();
		bindListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.view_mdh_title_tv);
		titleView.setText("交易流水");
		listView = (PullToRefreshListView) findViewById(R.id.transactionTradeListView);
		listView.setMode(PullToRefresh.Mode.PULL_FROM_END);
		startDateInput = (EditText) findViewById(R.id.startDateInputEditText);
		endDateInput = (EditText) findViewById(R.id.endDateInputEditText);
		queryButton = (Button) findViewById(R.id.tradeInfoQueryButton);
	}

	private void loadMerchantNo() {
		// The session token serves as the merchant number and is sent as the first query
		// parameter.
		this.merchantNo = MApplication.getSessionToken();
	}

	private void bindListeners() {
		this.queryButton.setOnClickListener(this);
		this.listView.setOnRefreshListener(onRefreshListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tradeInfoQueryButton:
			// Paging is reset and trades cleared before validation, so even a rejected query drops
			// the old data.
			showLoading("正在加载");
			pageNo = 1;
			trades.clear();
			validateAndQuery();
			break;
		default:
			break;
		}
	}

	private void validateAndQuery() {
		startDate = this.startDateInput.getText().toString().trim();
		endDate = this.endDateInput.getText().toString().trim();
		// Both dates must be non-empty and exactly 8 characters long. Their content is not checked
		// further, and each rejection hides the loading dialog.
		if (startDate.length() > 0 && endDate.length() > 0) {
			if (startDate.length() == 8 && endDate.length() == 8) {
				fetchTrades();//发送查询请求
			} else {
				ToastUtil.showToast(this, "请输入正确的查询日期格式");
				hideDialog();
			}
		} else {
			ToastUtil.showToast(this, "请输入查询开始日期或终止日期");
			hideDialog();
		}
	}

	private void fetchTrades() {
		TradeQueryTask task = new TradeQueryTask();
		// Order must match queryTradeInfo's arguments, and a real String[] is passed so the cast
		// in doInBackground succeeds.
		task.execute(new String[]{
				merchantNo,
				"" + pageNo,
				startDate,
				endDate
		});
	}

	@Override
	public void back(View view) {
		finish();
	}

	class TradeQueryTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return queryInBackground((String[])params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onQueryResult((String)o);
		}

		protected String queryInBackground(String... params) {
			return TradeInfoApi.queryTradeInfo(params[0], params[1], params[2], params[3]);
		}

		/**
		 * A null result means the call failed. totalCount is updated before rcode is checked, and
		 * "000" is success. An empty page only shows a toast. Later pages append, refresh the
		 * adapter and end the pull animation. A parse exception also ends the pull animation.
		 */
		protected void onQueryResult(String result) {
			super.onPostExecute(result);
			hideDialog();
			if (result == null) {
				ToastUtil.showToast(TraceFlowActivity.this, "网络不可用");
			} else {
				try{
					TradeInfoResponse response = JsonUtil.fromJson(result, TradeInfoResponse.class);
					totalCount = response.count;
					if (response.rcode.equals("000")) {
						if (response.list.size() == 0) {
							ToastUtil.showToast(TraceFlowActivity.this, "暂无交易信息");
						} else {
							if (adapter == null) {
								trades.addAll(response.list);
								adapter = new TradeInfoAdapter(TraceFlowActivity.this, trades);
								getListView(TraceFlowActivity.this).setAdapter(adapter);
							} else {
								trades.addAll(response.list);
								adapter.setItems(trades);
								getListView(TraceFlowActivity.this).onRefreshComplete();
							}
						}
					} else {
						ToastUtil.showToast(TraceFlowActivity.this, response.error);
					}
				}catch (Exception e){
					e.printStackTrace();
					ToastUtil.showToast(TraceFlowActivity.this, "数据解析失败");
					getListView(TraceFlowActivity.this).onRefreshComplete();
				}
			}
		}
	}
	
	/**
	 * Post-increment: with pageNo at 1 this returns 1 and leaves pageNo at 2.
	 */
	public static int nextPage(TraceFlowActivity activity) {
		return activity.pageNo++;
	}
	
	public static int getPageNo(TraceFlowActivity activity) {
		return activity.pageNo;
	}
	
	public static int getTotalCount(TraceFlowActivity activity) {
		return activity.totalCount;
	}
	
	public static PullToRefreshListView getListView(TraceFlowActivity activity) {
		return activity.listView;
	}
	
	/**
	 * Reuses startDate and endDate from the last validated query; the input fields are not read
	 * again.
	 */
	public static void triggerFetch(TraceFlowActivity activity) {
		activity.fetchTrades();
	}
}
