/*
 * Lists cities fetched for a bank code and a province code from the launching intent, and returns
 * the tapped city to the caller. BankCityQueryTask calls BankCityApi off the UI thread with the
 * session token and both codes. On the UI thread it parses the JSON into City. A non-empty list
 * fills a CityAdapter, and an empty one shows the parsed error field as a toast. A tap returns
 * cityAddress and CITY_CODE with RESULT_OK, the two keys MecSelectBankProvinceActivity reads.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.City;
import com.gartenix.quicka.common.MApplication;

import unnamed.BaseDialogActivity;
import unnamed.CityAdapter;
import unnamed.BankCityApi;
import unnamed.LogUtils;
import unnamed.JsonParser;

public class MecSelectBankCityActivity extends BaseDialogActivity implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private ListView listView;

    private String selectedName;
    private String selectedCode;

    private String bankCode;
    private String provinceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_province_main);
        initViews();
        loadData();
        bindListener();
    }

    private void initViews() {
        // The shared bank_province_main layout's no_data_text view is reused as this screen's
        // title.
        this.titleView = (TextView) findViewById(R.id.no_data_text);
        this.titleView.setText("选择支行城市");

        this.listView = (ListView) findViewById(R.id.list);
    }

    private void loadData() {
        Intent intent = this.getIntent();

        String sessionToken = MApplication.getSessionToken();
        this.bankCode = intent.getStringExtra("BANK_CODE");
        this.provinceCode = intent.getStringExtra("PROVINCE_CODE");

        // Order is token, bank code, province code, matching the three positional arguments query
        // hands to queryBankCities.
        new BankCityQueryTask().execute(new String[]{sessionToken, this.bankCode, this.provinceCode});
    }

    private void bindListener() {

        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Adapter adapter = parent.getAdapter();
        // The cast holds because the only adapter set on this list is a CityAdapter over
        // City.list.
        City.CityItem item = (City.CityItem) adapter.getItem(pos);
        this.selectedName = item.getName();
        this.selectedCode = item.getCode();

        Intent data = new Intent();
        data.putExtra("cityAddress", this.selectedName);
        // The code key is upper case and the name key is not; the province screen reads both in
        // exactly this form.
        data.putExtra("CITY_CODE", this.selectedCode);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 查询支行城市信息的线程
     */
    public class BankCityQueryTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return query(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String query(String... params) {

            String json = null;
            try {
                BankCityApi api = new BankCityApi();
                json = api.queryBankCities(params[0], params[1], params[2]);

                LogUtils.info("城市的数据是" + json);
            } catch (Exception e) {
                // Any exception from the API call is logged and turned into null, so handleResult
                // shows the network toast.
                e.printStackTrace();
                json = null;
            }
            return json;
        }

        protected void handleResult(String result) {
            // Called from onPostExecute, so this runs on the UI thread.
            super.onPostExecute(result);
            if (result == null) {
                showToast("请检查网络是否可用");
            } else {

                try {
                    JsonParser parser = new JsonParser();
                    City cityList = null;
                    cityList = parser.parse(result.toString(), City.class);

                    // An empty list means the body parsed but carries no cities: the error field
                    // is shown instead and the previous adapter stays, e.g. an unset error prints
                    // the text null.
                    if (cityList.list.size() > 0) {
                        LogUtils.info("省份数据的大小是" + cityList.list.size());
                        MecSelectBankCityActivity.this.listView.setAdapter(new CityAdapter(cityList.list));
                    } else {
                        MecSelectBankCityActivity.this.showToast("" + cityList.error);
                    }
                } catch (Exception e) {
                    // A parse failure is logged and reported, and the previous list stays on screen.
                    e.printStackTrace();
                    MecSelectBankCityActivity.this.showToast("请检查网络是否可用");
                }
            }
        }
    }
}
