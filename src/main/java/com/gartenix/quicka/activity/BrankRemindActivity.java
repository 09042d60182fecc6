/*
 * Shows a paged, pull-to-refresh list of credit-limit reminders, with an add icon in the title
 * bar; onAddClick opens AddRemindActivity. requestPage sends the list query through apiClient with
 * requestCallback. The reply is passed back through handleResponseOf to handleResponse, which
 * replaces or extends the reminds list shown by the adapter and posts message 1 to handler.
 * onResume resets page to 1 and reloads, so returning from the add screen shows fresh data.
 */
package com.gartenix.quicka.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Remind;
import com.gartenix.business.packet.RemindListRequest;
import com.gartenix.business.packet.RemindListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.business.query.RemindListResponseQuery;
import com.gartenix.openapi.model.Table;
import com.gartenix.quicka.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.BrankRemindMessageHandler;
import unnamed.BrankRemindRefreshListener;
import unnamed.BrankRemindRequestCallback;
import unnamed.ErrorHandler;
import unnamed.JsonUtil;
import unnamed.PullToRefreshView;
import unnamed.RemindListAdapter;
import unnamed.RequestCallback2;

public class BrankRemindActivity extends BaseTitleBarActivity {

	private static final int LOAD_MORE_PAGE = 2;
	private static final int FIRST_PAGE = 1;
	public int page = 1;
	public int total = 0;
	ArrayList<Remind> reminds = new ArrayList<Remind>();
	RemindListAdapter adapter;
	private TextView hintTextView;
	private TextView emptyTextView;
	LinearLayout emptyLayout;
	public PullToRefreshListView listView;
	RequestCallback2 requestCallback = new BrankRemindRequestCallback(this, this);
	private PullToRefreshView.OnRefreshListener<ListView> refreshListener = new BrankRemindRefreshListener(this);
	public Handler handler = new Handler(new BrankRemindMessageHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(inflateContent(R.layout.activity_brank_remind));
		requestPage(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		requestPage(page);
	}

	/**
	 * The parameter shadows the field: the request uses the argument, but handleResponse checks
	 * the field page against FIRST_PAGE. Callers must keep the field in step with the page they
	 * ask for.
	 */
	private void requestPage(int page) {
		// Shown on every request, pull-to-refresh included.
		loadingDialog.show();
		RemindListRequest request = new RemindListRequest();
		ListRequestQuery query = request.getQuery();
		Table table = new Table();
		table.setPage(page);
		query.setTable(table);
		try {
			String s = JsonUtil.toJson(request);
			apiClient.request(s, requestCallback, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews(View view) {
		hintTextView = (TextView) view.findViewById(R.id.hintTextView);
		emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
		listView = (PullToRefreshListView) view.findViewById(R.id.remindListView);
		listView.setOnRefreshListener(refreshListener);
		initTitleBar();
		adapter = new RemindListAdapter(reminds, this);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshView.Mode.BOTH);
	}


	private void initTitleBar() {
		setTitle("提额提醒");
		setRightResource(R.drawable.add_white);
	}

	@Override
	public void onAddClick() {
		startActivity(new Intent(this, AddRemindActivity.class));
		super.onAddClick();
	}
	/**
	 * Status 0 with a non-zero total on FIRST_PAGE replaces the list. Later pages append, e.g. 10
	 * new reminds after 20 gives 30. A non-zero status shows the reply's desc text.
	 */
	private void handleResponse(String data) throws Exception {
		RemindListResponse response = JsonUtil.fromJson(data,RemindListResponse.class);
		RemindListResponseQuery query = response.getQuery();
		int status = query.getStatus();
		if (status == 0) {
			ArrayList<Remind> reminds= query.getReminds();
			total = query.getTotal();
			// Stops early after clearing the list, but still posts message 1 so the handler runs
			// as it does on the other paths.
			if (total == 0) {
				showEmptyMessage();
				handler.sendEmptyMessage(1);
				return;
			}

			if (page == FIRST_PAGE) {
				this.reminds.clear();
				this.reminds.addAll(reminds);
				adapter.refresh();
			} else {
				this.reminds.addAll(reminds);
				adapter.refresh();
			}
		} else {
			ErrorHandler.show(this,response.getQuery().getDesc());
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Clears the list and makes emptyLayout the list's empty view with a fixed message.
	 */
	private void showEmptyMessage() {
		reminds.clear();
		adapter.refresh();
		emptyTextView.setText("目前没有提额提醒");
		emptyTextView.setVisibility(View.VISIBLE);
		hintTextView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * Shows the hint text instead of the message in the empty layout, then clears the list and
	 * hands it to the adapter.
	 */
	private void showResultList() {
		emptyTextView.setVisibility(View.GONE);
		hintTextView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyLayout);
		reminds.clear();
		adapter.setReminds(reminds);
	}

	// Accessors for the callback, listener and handler classes
	public static void handleResponseOf(BrankRemindActivity brankRemindActivity,
			String data) throws Exception {
		brankRemindActivity.handleResponse(data);
		
	}

	public static void requestPageOf(BrankRemindActivity brankRemindActivity, int i) {
		brankRemindActivity.requestPage(i);
		
	}


	/**
	 * Used by the callback, listener and handler classes to reach the private showResultList.
	 */
	public static void notifyShowList(BrankRemindActivity brankRemindActivity) {
		brankRemindActivity.showResultList();
		
	}

}
