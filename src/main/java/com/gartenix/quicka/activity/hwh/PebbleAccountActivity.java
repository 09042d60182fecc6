/*
 * Shows crystal counts for the prior week, the current period and the total, fetched from the
 * server, and offers a button that opens the cash extraction screen. loadStatistics sends a GET
 * with the session token appended, and PrintCallback parses the reply into ShuiJingAccountResponse
 * and either fills the three text views or shows a toast. The openingExtract flag links
 * openExtractCash, onStop and onRestart: the screen finishes itself when it stops for any other
 * reason, and reloads its figures when it returns from extraction.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.bean.hwh.ShuiJingAccountResponse;
import com.gartenix.quicka.common.MApplication;

import unnamed.ErrorInfo;
import unnamed.ApiResponse;
import unnamed.FileDownloader;
import unnamed.HttpRequest2;
import unnamed.JsonParser;
import unnamed.LoadingHelper;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

public class PebbleAccountActivity extends BaseTitleBarActivity implements View.OnClickListener {

	LoadingHelper	httpClient;
	private TextView priorWeekView;
	private TextView nowView;
	private TextView totalView;
	private Button extractButton;
	/**
	 * True only between a tap on the extract button and the next onRestart; while it is false, any
	 * onStop closes this activity.
	 */
	private boolean openingExtract;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflateContent(R.layout.activity_pebble_account);
		httpClient = new LoadingHelper(this);
		bindViews(view);
		loadStatistics();
		bindListeners();
		setupTitleBar();
	}

	private void setupTitleBar()
	{
		setTitle("水晶账号");
		getTitleBar().rightView.setVisibility(View.GONE );
	}
	private void bindViews(View view)
	{
		priorWeekView = (TextView) view.findViewById(R.id.textview_priorWeek);
		nowView = (TextView) view.findViewById(R.id.textview_now);
		totalView = (TextView) view.findViewById(R.id.textview_total);
		extractButton = (Button) view.findViewById(R.id.button_extract);
	}
	private void loadStatistics() {
		String baseUrl = "https://www.cardpay.example/api/salesman/queryStatistics?sessionId=";
		String url = baseUrl+MApplication.getSessionToken();
		// The log line carries the base address without the session token appended.
		Log.i("PebbleAccounturl",baseUrl);
		FileDownloader fileDownloader = new FileDownloader();
		fileDownloader.setCacheExpiry(0L);
		PrintCallback callback = new PrintCallback();
		fileDownloader.send(HttpRequest2.HttpMethod.GET, url, callback);
	}
	class PrintCallback extends RequestCallback<String>
	{
		private PrintCallback()
		{
		}

		@Override
		public void onFailure(ErrorInfo apiRequest, String error)
		{
			ToastUtil.showToast(getApplicationContext(),"获取数据失败,请重试");
		}

		@Override
		public void onSuccess(ApiResponse<String> response)
		{
			try {
				Log.i("onSuccess", response.result);
				JsonParser parser = new JsonParser();
				ShuiJingAccountResponse accountResponse = parser.fromJson(response.result, ShuiJingAccountResponse.class);
				// A null error field signals success. Prefixing each count with "" turns it into
				// text whatever its type, so setText never receives a bare int, which it would
				// read as a string resource id.
				if(accountResponse.getError() == null)
				{
					priorWeekView.setText("" + accountResponse.getPriorWeekCrystal());
					nowView.setText("" + accountResponse.getNowCrystal());
					totalView.setText("" + accountResponse.getTotalCrystal());
				}
				else
				{
					ToastUtil.showToast(getApplicationContext(),accountResponse.getError()+"getError");
				}
			} catch (Exception e) {
				ToastUtil.showToast(getApplicationContext(),"账户异常");
				e.printStackTrace();
			}
		}
	}

	private void bindListeners()
	{
		extractButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_extract:
			openExtractCash();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reached on return from the extraction screen, because every other stop finishes the
		// activity. Clearing the flag restores that rule, and the reload picks up counts that may
		// have changed.
		openingExtract = false;
		loadStatistics();
	}

	private void openExtractCash() {
		openingExtract = true;
		startActivity(new Intent(this, ExtractCashActivityActivity.class));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!openingExtract) {
			finish();
		}
	}
}
