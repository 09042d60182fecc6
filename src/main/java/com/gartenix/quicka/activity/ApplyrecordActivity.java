/*
 * Shows a paged, pull-to-refresh list of applications filtered by status, with a two-button
 * segment in the title bar that selects in-progress (1) or completed (2). Both onCreate and
 * onResume call requestApplies, which sends the query through apiClient with requestCallback. The
 * parsed reply goes to handleResponse, which fills the shared applies list that the adapter
 * displays and then posts message 1 to handler. The listener and handler classes work on the
 * public fields page, status and loading, and reach the private methods through the static
 * accessors at the end.
 */
package com.gartenix.quicka.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Apply;
import com.gartenix.business.packet.ApplyListRequest;
import com.gartenix.business.packet.ApplyListResponse;
import com.gartenix.business.query.ApplyListResponseQuery;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Table;
import com.gartenix.openapi.model.Where;
import com.gartenix.quicka.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.QueryAction;
import unnamed.ApplyListAdapter;
import unnamed.ApplyrecordMessageHandler;
import unnamed.ApplyrecordRefreshListener;
import unnamed.ApplyrecordRequestCallback;
import unnamed.ApplyrecordTypeOneListener;
import unnamed.ApplyrecordTypeTwoListener;
import unnamed.ErrorHandler;
import unnamed.JsonUtil;
import unnamed.PullToRefreshView;
import unnamed.RequestCallback2;
import unnamed.StatusInfo;

public class ApplyrecordActivity extends BaseTitleBarActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Status codes sent in the Where filter; the status field also picks the empty-state text.
	 */
	private static final int STATUS_IN_PROGRESS = 1;
	private static final int STATUS_COMPLETED =2;
	private TextView emptyTextView;
	ImageView emptyImage;
	RelativeLayout emptyLayout;
	TextView hintTextView;
	public PullToRefreshListView listView;
	/**
	 * One-based page number; handleResponse replaces the list when it is 1 and appends for any
	 * other value.
	 */
	public int page = 1;
	public int total = 0;
	public int status = STATUS_IN_PROGRESS;
	ArrayList<Apply> applies = new ArrayList<Apply>();
	/**
	 * When true, requestApplies does not show the progress dialog.
	 */
	public boolean loading = false;
	ApplyListAdapter adapter;
	private PullToRefreshView.OnRefreshListener<ListView> refreshListener = new ApplyrecordRefreshListener(this);
	/**
	 * Receives message 1 after every handled response, including the empty and error cases.
	 */
	public Handler handler =new Handler(new ApplyrecordMessageHandler(this));
	RequestCallback2 requestCallback = new ApplyrecordRequestCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(inflateContent(R.layout.activity_applyrecord));
		requestApplies(status);
	}


	/**
	 * The page comes from the field but the status filter comes from the argument, so a caller
	 * switching tabs passes the new status even if the field has not changed yet. Serialization or
	 * send failures are only printed.
	 */
	private void requestApplies(int state) {
		if(!loading){
			progressDialog.show();
		}
		ApplyListRequest request = new ApplyListRequest();
		ListRequestQuery query = request.getQuery();
		Table table = new Table();
		table.setPage(page);
		try {
			query.setAction(QueryAction.get(1));
			query.setTable(table);
			Where where = new Where();
			where.setStatus(state);
			table.setWhere(where);
			request.setQuery(query);
			String json = JsonUtil.toJson(request);
			apiClient.request(json, requestCallback, 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews(View view) {
		hintTextView = (TextView) view.findViewById(R.id.hintTextView);
		emptyImage = (ImageView) view.findViewById(R.id.emptyImageView);
		emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLayout);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.beaconListView);
		listView.setOnRefreshListener(refreshListener);
		adapter = new ApplyListAdapter(applies, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setMode(PullToRefreshView.Mode.BOTH);
		setConfirmVisible(false);
		View centerView = getLayoutInflater().inflate(R.layout.control_segment1, null);
		replaceCenterView(centerView);
		RadioButton radio1=(RadioButton) centerView.findViewById(R.id.radio1);
		RadioButton radio2=(RadioButton) centerView.findViewById(R.id.radio2);
		radio1.setOnClickListener(new ApplyrecordTypeOneListener(this));
		radio2.setOnClickListener(new ApplyrecordTypeTwoListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resets to the first page so a return from the details screen reloads and replaces the
		// list rather than appending.
		page = 1;
		requestApplies(status);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this,ApplyDetailsActivity.class);
		// the pull-to-refresh header takes position 0
		Apply apply =applies.get(position-1);
		// Passes on the "type" extra this activity was started with, defaulting to 0.
		intent.putExtra("type", getIntent().getIntExtra("type", 0));
		intent.putExtra("id", apply.getId());
		startActivity(intent);
	}

	/**
	 * Status 0 means success. A total of 0 switches to the empty state. Otherwise page 1 replaces
	 * the list and later pages append, e.g. 10 items on page 2 after 10 on page 1 gives 20 rows. A
	 * non-zero status shows the reply's desc text through ErrorHandler.
	 */
	public void handleResponse(String data) throws Exception {
		ApplyListResponse response = JsonUtil.fromJson(data,ApplyListResponse.class);
		ApplyListResponseQuery query = response.getQuery();
		int status = query.getStatus();
		new StatusInfo();
		if (status == 0) {
			ArrayList<Apply> applies = query.getApplys();
			total = query.getTotal();
			if (total == 0) {
				showEmptyState();
				handler.sendEmptyMessage(1);
				return;
			}

			if (page == 1) {
				this.applies.clear();
				this.applies.addAll(applies);
				adapter.refresh();
			} else {
				this.applies.addAll(applies);
				adapter.refresh();
			}
		} else {
			ErrorHandler.show(ApplyrecordActivity.this,
					response.getQuery().getDesc());
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Clears the list and makes emptyLayout the list's empty view. The message depends on the
	 * status field, not on the status the request was sent with.
	 */
	private void showEmptyState() {
		applies.clear();
		adapter.refresh();
		if(status==STATUS_IN_PROGRESS){
			emptyTextView.setText("没有进行中申请");
		}else{
			emptyTextView.setText("没有已完成申请");
		}
		emptyImage.setVisibility(View.VISIBLE);
		emptyTextView.setVisibility(View.VISIBLE);
		hintTextView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyImage.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * Shows only the hint text inside the empty layout, then clears the list and hands it back to
	 * the adapter.
	 */
	private void showEmptyHint() {
		emptyImage.setVisibility(View.GONE);
		emptyTextView.setVisibility(View.GONE);
		hintTextView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyLayout);
		applies.clear();
		adapter.setApplies(applies);
	}

	// Accessors for the listener and handler classes
	public static void showEmptyHintOf(ApplyrecordActivity activity) {
		activity.showEmptyHint();
	}

	public static void requestAppliesOf(ApplyrecordActivity activity, int state) {
		activity.requestApplies(state);
	}
}
