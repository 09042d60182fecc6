/*
 * Shows a city list with a letter side bar, filled from a background thread. onCreate binds views
 * and listeners, then setupAdapter starts the load and attaches a SectionedListAdapter over the
 * cities list. The list, adapter, handler and keyboard manager are public fields, so the task,
 * handler and listeners given the activity can reach them.
 */
package com.gartenix.quicka.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.view.MyLetterSortView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CitySelectListener;
import unnamed.HideKeyboardTouchListener;
import unnamed.LetterSideBarListener;
import unnamed.CityLoadTask;
import unnamed.LetterSortHandler;
import unnamed.SectionedListAdapter;
import unnamed.CityInfo;

public class LetterSortActivity extends BaseTitleBarActivity implements View.OnClickListener {
	public static final String TAG = LetterSortActivity.class.getSimpleName();
	public ListView listView;
	private MyLetterSortView letterSortView;
	public SectionedListAdapter adapter;
	public InputMethodManager inputMethodManager;
	private TextView letterHint;
	public Context context = this;
	/**
	 * This one list object is handed to the adapter and to the loading task through the activity.
	 */
	public List<CityInfo> cities = new ArrayList<CityInfo>();// 城市列表
	private View emptyView;
	public Handler handler = new LetterSortHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflateContent(R.layout.activity_letter_sort);
		bindViews(rootView);
		bindListeners();
		setupAdapter();
		onAfterInit();
		setTitle("城市");
		getTitleBar().rightView.setVisibility(View.GONE);
	}

	/**
	 * 填充数据到adapter
	 */
	protected void setupAdapter() {
		// loadCities returns as soon as the thread starts, so cities may still be empty when
		// passed to the adapter.
		loadCities();
		adapter = new SectionedListAdapter(this, cities);
		// While the adapter has no rows, the list shows this view instead.
		listView.setEmptyView(findViewById(R.id.empty_view));
		listView.setAdapter(adapter);
	}

	protected void bindViews(View rootView) {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) rootView.findViewById(R.id.listView);
		letterSortView = (MyLetterSortView) rootView.findViewById(R.id.letterSortView);
		letterHint = (TextView) rootView.findViewById(R.id.letter_hint);
		letterSortView.setTextView(letterHint);
		emptyView = rootView.findViewById(R.id.empty_layout);
	}

	protected void bindListeners() {
		listView.setOnItemClickListener(new CitySelectListener(this));
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));
		letterSortView.setOnTouchingLetterChangedListener(new LetterSideBarListener(this));
	}

	/**
	 * 初始化后要做的事情。
	 */
	protected void onAfterInit() {

	}

	// 在后台线程中加载城市列表
	private void loadCities() {
		new Thread(new CityLoadTask(this)).start();
	}

	/**
	 * No view id is handled, so every click falls through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
