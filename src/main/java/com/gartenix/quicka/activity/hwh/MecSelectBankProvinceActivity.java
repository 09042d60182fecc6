/*
 * First step of a two-step picker. It lists provinces for the bank code it was given, then opens
 * MecSelectBankCityActivity for the tapped province and waits for its result. The tapped
 * province's name and code are held in fields between the tap and onActivityResult, so the city
 * result can be joined to them. On RESULT_OK for REQUEST_CITY it returns bankAddress,
 * PROVINCE_CODE and CITY_CODE to its own caller and finishes. BankProvinceQueryTask fetches the
 * list off the UI thread and fills a ProvinceAdapter on it.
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
import com.gartenix.quicka.bean.hwh.Province;
import com.gartenix.quicka.common.MApplication;

import unnamed.BaseDialogActivity;
import unnamed.ProvinceAdapter;
import unnamed.BankProvinceApi;
import unnamed.LogUtils;
import unnamed.JsonParser;

public class MecSelectBankProvinceActivity extends BaseDialogActivity implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private ListView listView;

    private String selectedName;
    private String selectedCode;

    private String bankCode;

    /**
     * Request codes are matched only in this activity's own onActivityResult, so sharing the value
     * with MecSelectProvinceActivity.REQUEST_CITY causes no clash.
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
        this.titleView.setText("选择支行省份");

        this.listView = (ListView) findViewById(R.id.list);
    }

    private void loadData() {
        Intent intent = this.getIntent();

        String sessionToken = MApplication.getSessionToken();
        this.bankCode = intent.getStringExtra("BANK_CODE");

        // Token first, bank code second, because query passes them positionally to
        // queryBankProvinces.
        new BankProvinceQueryTask().execute(new String[]{sessionToken,this.bankCode});

    }

    private void bindListener() {

        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Adapter adapter = parent.getAdapter();
        Province.ProvinceItem item = (Province.ProvinceItem) adapter.getItem(pos);
        this.selectedName = item.getName();
        // Stored so onActivityResult can prefix the province name and return its code after the
        // city screen finishes.
        this.selectedCode = item.getCode();

        Intent intent = new Intent(this, MecSelectBankCityActivity.class);
        intent.putExtra("BANK_CODE", this.bankCode);
        intent.putExtra("PROVINCE_CODE", selectedCode);
        // This screen stays open underneath and finishes only once the city screen comes back with
        // RESULT_OK.
        startActivityForResult(intent, REQUEST_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the city screen is cancelled or backed out of, this list stays up so another province
        // can be picked.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY:
                    // Names are joined with no separator, e.g. province A and city B give AB.
                    String bankAddress = this.selectedName + data.getStringExtra("cityAddress");
                    String cityCode = data.getStringExtra("CITY_CODE");
                    Intent intent = new Intent();
                    intent.putExtra("bankAddress", bankAddress);
                    intent.putExtra("PROVINCE_CODE", this.selectedCode);
                    intent.putExtra("CITY_CODE", cityCode);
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
     * 查询支行省份信息的线程
     */
    public class BankProvinceQueryTask extends AsyncTask<String, Integer, String> {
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
                BankProvinceApi api = new BankProvinceApi();
                json = api.queryBankProvinces(params[0],params[1]);

                LogUtils.info("省份的数据是" + json);
            } catch (Exception e) {
                // Any exception is logged and mapped to null, which handleResult reports as a
                // network problem.
                e.printStackTrace();
                json = null;
            }
            return json;
        }

        protected void handleResult(String result) {
            // Runs on the UI thread via onPostExecute.
            super.onPostExecute(result);
            if (result == null) {
                MecSelectBankProvinceActivity.this.showToast("请检查网络是否可用");
            } else {

                try {
                    JsonParser parser = new JsonParser();
                    Province provinceList = null;
                    provinceList = parser.parse(result.toString(), Province.class);
                    // A null list makes size() throw, which lands in the catch with the
                    // load-failure toast.
                    LogUtils.info("省份数据的大小是" + provinceList.list.size());
                    MecSelectBankProvinceActivity.this.listView.setAdapter(new ProvinceAdapter(provinceList.list));
                } catch (Exception e) {
                    e.printStackTrace();
                    MecSelectBankProvinceActivity.this.showToast("省份数据加载失败，请稍后重试");
                }
            }
        }
    }
}
