/*
 * Entry step of the business-address picker. It fetches provinces using only the session token,
 * then opens MecSelectCityActivity for the tapped province. That screen chains on to the area
 * screen, so one RESULT_OK back here carries city and area data together. onActivityResult
 * prefixes the stored province name to the returned cityAddress and returns operateAddress plus
 * PROVINCE_CODE, CITY_CODE and AREA_CODE, then finishes. ProvinceQueryTask runs ProvinceApi off
 * the UI thread, then on it shows a ProvinceAdapter, or the parsed error when the list is empty.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.Province;
import com.gartenix.quicka.common.MApplication;

import unnamed.BaseDialogActivity;
import unnamed.ProvinceAdapter;
import unnamed.ProvinceApi;
import unnamed.LogUtils;
import unnamed.JsonParser;

/**
 * 选择经营省份的Activity
 *
 */
public class MecSelectProvinceActivity extends BaseDialogActivity implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private ListView listView;

    private String selectedName;
    private String selectedCode;

    /**
     * Only used to dispatch this activity's own result; the city screen is opened with it.
     */
    public static final int REQUEST_CITY = 11002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_province_main);

        initViews();
        loadData();
        bindListener();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.no_data_text);
        this.titleView.setText("查询经营省");

        this.listView = (ListView) findViewById(R.id.list);
    }

    private void loadData() {

        String sessionToken = MApplication.getSessionToken();

        // Only the token is sent, and query reads it as params[0].
        new ProvinceQueryTask().execute(new String[]{sessionToken});
    }

    private void bindListener() {

        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Adapter adapter = parent.getAdapter();
        Province.ProvinceItem item = (Province.ProvinceItem) adapter.getItem(pos);
        this.selectedName = item.getName();
        this.selectedCode = item.getCode();

        // Logs the tapped province under tags named after the extras it is passed on with.
        Log.e("provinceAddress",selectedName);
        Log.e("PROVINCE_CODE",selectedCode);

        Intent intent = new Intent(this, MecSelectCityActivity.class);
        intent.putExtra("PROVINCE_CODE", selectedCode);
        startActivityForResult(intent, REQUEST_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city step leaves this list open so another province can be chosen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY:
                    // Joined with no separator: province A plus a returned cityAddress of BC gives
                    // ABC.
                    String operateAddress = this.selectedName + data.getStringExtra("cityAddress");
                    String cityCode = data.getStringExtra("CITY_CODE");
                    String areaCode = data.getStringExtra("AREA_CODE");
                    Intent intent = new Intent();
                    intent.putExtra("operateAddress", operateAddress);
                    intent.putExtra("PROVINCE_CODE", this.selectedCode);
                    intent.putExtra("CITY_CODE", cityCode);
                    intent.putExtra("AREA_CODE", areaCode);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 查询经营省份信息的线程
     */
    public class ProvinceQueryTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return query(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String query(String... params) {
            ProvinceApi api = new ProvinceApi();
            String json = api.queryProvinces(params[0]);
            LogUtils.info("省份的数据是" + json);

            return json;
        }

        protected void handleResult(String result) {
            // Runs on the UI thread via onPostExecute, so listView can be updated here.
            super.onPostExecute(result);
            if (result == null) {
                MecSelectProvinceActivity.this.showToast("请检查网络是否可用");
            } else {

                try {
                    JsonParser parser = new JsonParser();
                    Province provinceList = null;
                    provinceList = parser.parse(result.toString(), Province.class);
                    // An empty list shows the parsed error text, and any earlier adapter stays in
                    // place.
                    if (provinceList.list.size() > 0) {
                        LogUtils.info("省份数据的大小是" + provinceList.list.size());
                        MecSelectProvinceActivity.this.listView.setAdapter(new ProvinceAdapter(provinceList.list));
                    } else {
                        MecSelectProvinceActivity.this.showToast("" + provinceList.error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MecSelectProvinceActivity.this.showToast("省份数据解析失败");
                }
            }

        }
    }

}
