/*
 * Lists the banks stored in the local QuickaDatabase and acts according to the int "type" extra.
 * Mode 1 browses under the points-mall title, mode 2 returns one chosen bank id with result code
 * 3000, and mode 4 sends the checked list positions on to FillClientInfoActivity. launch starts it
 * for a result with REQUEST_CODE and passes any bank ids already chosen. The static listView,
 * selectedBankId and handler are shared with the item-click listener and handler classes.
 */
package com.gartenix.quicka.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.gartenix.business.model.Bank;
import com.gartenix.quicka.R;
import com.gartenix.quicka.view.CancelableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import unnamed.BankAdapter;
import unnamed.BankIntegralStoreHandler;
import unnamed.BankIntegralStoreItemClickListener;
import unnamed.QuickaDatabase;
import unnamed.ToastUtil;

public class BankIntegralStoreActivity extends BaseTitleBarActivity {
	public static final int REQUEST_CODE = 0x101;

	public static final String EXTRA_TYPE = "type";

	public static final String EXTRA_IDS = "ids";
	public static final int MODE_MULTI_SELECT = 4;
	public static ListView listView;

	/**
	 * Static, so it is reset in every onCreate to keep an earlier screen's choice from carrying
	 * over; 0 means nothing chosen.
	 */
	public static long selectedBankId = 0;
	private CancelableTextView actionView;
	BankAdapter adapter;

	public int mode;

	public List<Bank> banks;
	QuickaDatabase bankManager;
	JSONArray bankJson;
	private View footerView;

	public static Handler handler = new BankIntegralStoreHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflateContent(R.layout.activity_bank_integral_store);
		// Read first, because the adapter, the preselection and the title all depend on the mode.
		mode = getIntent().getIntExtra(EXTRA_TYPE, 0);
		selectedBankId = 0;
		banks = loadBanks();
		initViews(view);
		setupTitle();
	}

	private List<Bank> loadBanks() {
		bankManager = QuickaDatabase.getInstance(this);
		return bankManager.queryAllBanks();
	}

	private void setupTitle() {
		// MODE_DEFAULT makes the subtitle visible; updateConfirmButton then hides it again for
		// modes other than 2 and 4, so the order matters.
		setTitleBarMode(MODE_DEFAULT);
		updateConfirmButton();
		if (mode == 1) {
			setTitle("银行积分商城");
		} else {
			setTitle("选择银行");
		}
	}

	/**
	 * Modes other than 2 and 4 do nothing here.
	 */
	@Override
	public void onConfirmClick() {
		if (mode == 2) {
			if (selectedBankId != 0) {
				Intent intent = new Intent();
				intent.putExtra("bank", selectedBankId);
				setResult(3000, intent);
				finish(); 
			} else {
				ToastUtil.showToastWithDuration(this, "还没选择银行卡", 1);
			}
		} else if (mode == MODE_MULTI_SELECT) {
			HashMap<String, Boolean> checkedStates = adapter.getCheckedStates();
			Bundle args = new Bundle();
			boolean anySelected = false;
			// Copies every entry, checked or not, keyed by list position. For {"0":true,
			// "3":false} both go into the bundle and anySelected becomes true.
			for (Map.Entry<String, Boolean> en : checkedStates.entrySet()) {
				args.putBoolean(en.getKey(), en.getValue());
				anySelected = anySelected || en.getValue();
			} 
			if (anySelected) {
				Intent intent = new Intent(this, FillClientInfoActivity.class);
				intent.putExtras(args);
				startActivity(intent);
				finish();
			} else {
				ToastUtil.showToastWithDuration(this, "还没选择银行卡", 1);
			}
		} 
	}

	private void initViews(View view) {
		setConfirmVisible(false);
		actionView = (CancelableTextView) view.findViewById(R.id.actionView);
		updateConfirmButton();
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new BankAdapter(banks, this, mode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BankIntegralStoreItemClickListener(this));
		if (mode == MODE_MULTI_SELECT) {
			// The extra holds bank ids, which are turned into position keys. With banks of id 5, 9
			// and 12 and selected [12], the map becomes {"2":true}.
			ArrayList<Integer> selectedIds = getIntent().getIntegerArrayListExtra(EXTRA_IDS);
			if (selectedIds != null && selectedIds.size() > 0) {
				// mark the positions of the banks that were already chosen
				HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
				for (int i = 0; i < banks.size(); i++) {
					for (int bankId : selectedIds) {
						if(banks.get(i).getId() == bankId){
							checkedStates.put(String.valueOf(i), true);
							break;
						}
					}
				}
				// The adapter's state is replaced only when at least one id matched a loaded bank.
				if(checkedStates.size() > 0){
					adapter.restoreCheckedStates(checkedStates);
				}
			}
		}
	}


	/**
	 * The subtitle acts as the confirm button, labelled "完成", in selection modes.
	 */
	private void updateConfirmButton() {
		if (mode == 2 || mode == MODE_MULTI_SELECT) {
			getTitleBar().subtitleView.setText("完成");
		} else {
			getTitleBar().subtitleView.setVisibility(View.GONE);
		}
	}

	public static void launch(Activity activity, int mode, ArrayList<Integer> existingIds) {
		Intent intent = new Intent(activity, BankIntegralStoreActivity.class);
		intent.putExtra(EXTRA_TYPE, mode);
		intent.putIntegerArrayListExtra(EXTRA_IDS, existingIds);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
