/*
 * Lists the areas under the province and city codes passed in the starting intent and returns the
 * one tapped. loadAreas reads PROVINCE_CODE and CITY_CODE and runs AreaTask, which queries
 * CountryApi with the session token in the background and fills the list view on the main thread.
 * A tap sends back the area's name as areaAddress and its code as AREA_CODE with RESULT_OK and
 * closes the screen.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.Area;
import com.gartenix.quicka.common.MApplication;

import unnamed.AreaAdapter;
import unnamed.BaseDialogActivity;
import unnamed.CountryApi;
import unnamed.JsonParser;
import unnamed.LogUtils;

public class MecSelectAreaActivity extends BaseDialogActivity implements
				AdapterView.OnItemClickListener {

	private ListView areaList = null;

	private TextView titleView = null;
	
	/** 地区名称;地区编码:code */
	private String areaName,areaCode;
	
	/** 省级代号;市级代号*/
	private String provinceCode,cityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mec_select_area_layout);

		initViews();
		// Rows can only be tapped once the task has set the adapter, so the listener being set
		// after the task starts does not lose any tap.
		loadAreas();
		setListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvMecHwhArea_title);
		titleView.setText("查询经营地区");
		areaList = (ListView) findViewById(R.id.lvAreaList);
	}

	private void loadAreas() {
		// Missing extras leave the codes null; they are passed to the query as they are.
		Intent intent = getIntent();
		String sessionToken = MApplication.getSessionToken();
		provinceCode = intent.getStringExtra("PROVINCE_CODE");
		cityCode = intent.getStringExtra("CITY_CODE");
		new AreaTask().execute(sessionToken, provinceCode, cityCode);
	}

	private void setListeners() {
		areaList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Area.AreaItem areaItem = (Area.AreaItem) parent.getAdapter().getItem(position);
		areaName = areaItem.getName();
		areaCode = areaItem.getCode();
		Intent data = new Intent();
		data.putExtra("areaAddress", areaName);
		data.putExtra("AREA_CODE", areaCode);
		MecSelectAreaActivity.this.setResult(RESULT_OK, data);
		MecSelectAreaActivity.this.finish();
		
	}
	@Override
	public void back(View v) {
		finish();
	}
	public class AreaTask extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... params) {
			String result = new CountryApi().queryCountries(params[0], params[1], params[2]);
			LogUtils.info( "地区的数据是"+result);
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null result and an unparsable reply both show the network hint.
			if (result == null) {
				showToast("请检查网络是否可用");
			} else {
				JsonParser jsonParser = new JsonParser();
				Area area;
				try {
					area = jsonParser.parse(result.toString(), Area.class);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("请检查网络是否可用");
					return;
				}
				// A reply that parses but has an empty list shows the server's error text instead
				// of an empty list.
				if (area.list.size() <= 0) {
					showToast("" + area.error);
				} else {
					LogUtils.info("地区数据的大小是"+area.list.size());
					areaList.setAdapter(new AreaAdapter(area.list));
				}
			}
		}
	}
}
