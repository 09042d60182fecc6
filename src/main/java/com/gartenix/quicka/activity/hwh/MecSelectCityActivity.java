/*
 * Middle step of the business-address picker. It lists cities for the province code it was given,
 * opens MecSelectAreaActivity for the tapped city and passes that screen's result upward.
 * CityQueryTask calls CityApi with the session token and province code off the UI thread and fills
 * a CityAdapter on it; an empty list shows the parsed error instead. The tapped city's name and
 * code stay in fields until onActivityResult, which appends the area name and returns cityAddress,
 * CITY_CODE and AREA_CODE to its caller.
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
import unnamed.CityApi;
import unnamed.LogUtils;
import unnamed.JsonParser;

/**
 * 选择经营城市的Activity
 *
 */
public class MecSelectCityActivity extends BaseDialogActivity implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private ListView listView;

    private String selectedName;
    private String selectedCode;
    private String provinceCode;

    /**
     * Request code for the area step, checked in onActivityResult.
     */
    public static final int REQUEST_AREA = 11003;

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
        this.titleView.setText("查询经营城市");

        this.listView = (ListView) findViewById(R.id.list);
    }

    private void loadData() {
        Intent intent = this.getIntent();

        String sessionToken = MApplication.getSessionToken();
        // Kept in a field because the tap handler forwards it to the area screen.
        this.provinceCode = intent.getStringExtra("PROVINCE_CODE");

        new CityQueryTask().execute(new String[]{sessionToken, this.provinceCode});
    }

    private void bindListener() {

        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Adapter adapter = parent.getAdapter();
        // The cast holds because handleResult only ever installs a CityAdapter over City.list.
        City.CityItem item = (City.CityItem) adapter.getItem(pos);
        this.selectedName = item.getName();
        this.selectedCode = item.getCode();

        Intent intent = new Intent(this, MecSelectAreaActivity.class);
        intent.putExtra("CITY_CODE", this.selectedCode);
        intent.putExtra("PROVINCE_CODE", this.provinceCode);
        startActivityForResult(intent, REQUEST_AREA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves this list open for another choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AREA:
                    // selectedName itself is overwritten with the joined text, e.g. city B plus
                    // area C gives BC, and that value goes back as cityAddress.
                    this.selectedName = this.selectedName + data.getStringExtra("areaAddress");
                    String areaCode = data.getStringExtra("AREA_CODE");
                    Intent intent = new Intent();
                    intent.putExtra("cityAddress", this.selectedName);
                    intent.putExtra("CITY_CODE", this.selectedCode);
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
     * 查询经营城市信息的线程
     */
    public class CityQueryTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return query(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String query(String... params) {
            CityApi api = new CityApi();
            // The token and province code are passed in array order; a null return reaches
            // handleResult and becomes the network toast.
            String json = api.queryCities(params[0], params[1]);
            LogUtils.info("城市的数据是" + json);

            return json;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // The early return keeps parsing to non-null bodies only.
            if (result == null) {

                MecSelectCityActivity.this.showToast("请检查网络是否可用");
                return;
            }
            try {

                JsonParser parser = new JsonParser();
                City cityList = null;
                cityList = parser.parse(result.toString(), City.class);

                // An empty list means no cities came back, so the parsed error text is shown and
                // any earlier adapter stays.
                if (cityList.list.size() > 0) {
                    LogUtils.info("城市数据的大小是" + cityList.list.size());
                    MecSelectCityActivity.this.listView.setAdapter(new CityAdapter(cityList.list));
                } else {
                    MecSelectCityActivity.this.showToast("" + cityList.error);
                }
            } catch (Exception e) {
                // A parse failure is logged and shown as a toast, and the previous adapter stays.
                e.printStackTrace();
                MecSelectCityActivity.this.showToast("城市数据解析失败");
            }

        }
    }
}
