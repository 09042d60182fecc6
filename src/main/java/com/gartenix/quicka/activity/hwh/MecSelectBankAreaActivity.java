/*
 * Shows a list of areas for a bank, province and city taken from the launching intent, and hands
 * the tapped area back to the caller. onCreate binds the list view, reads the three codes, builds
 * a JSON request string and starts AreaQueryTask, then attaches the click listener. The task
 * fetches the response off the UI thread, then on the UI thread parses it into an Area whose list
 * backs an AreaAdapter. A tap returns the item's name and code as the areaAddress and areaCode
 * extras with RESULT_OK and closes the screen.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.Area;
import com.gartenix.quicka.common.MApplication;

import unnamed.BaseDialogActivity;
import unnamed.AreaAdapter;
import unnamed.BankProvinceApi;
import unnamed.LogUtils;
import unnamed.JsonParser;

public class MecSelectBankAreaActivity extends BaseDialogActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    private String selectedName;
    private String selectedCode;

    private String bankCode;
    private String provinceCode;
    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_province_main);

        // initViews has to run first because loadData's task and bindListener both use listView;
        // loadData only starts the request, so the list is filled later in onPostExecute.
        initViews();
        loadData();
        bindListener();
    }

    private void initViews() {
        this.listView = (ListView) findViewById(R.id.list);
    }

    private void loadData() {
        Intent intent = this.getIntent();

        String sessionToken = MApplication.getSessionToken();
        this.bankCode = intent.getStringExtra("BANK_CODE");
        this.provinceCode = intent.getStringExtra("PROVINCE_CODE");
        this.cityCode = intent.getStringExtra("CITY_CODE");

        // The codes are joined in unescaped inside single quotes, so a missing extra becomes the
        // text null, e.g. no CITY_CODE gives 'qryCity':'null'.
        String goodsInfo = "{'appid':'abc','cmd':'MT0002','qryPro':'" + this.provinceCode + "','qryCity':'" + this.cityCode + "','qryType':2,'bankCode':'" + this.bankCode + "'}";

        // Order matters: query passes element 0 as the session token and element 1 as the request
        // body to queryBankProvinces.
        new AreaQueryTask().execute(new String[]{sessionToken, goodsInfo});

    }

    private void bindListener() {

        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Adapter adapter = parent.getAdapter();
        // The cast holds because handleResult installs an AreaAdapter built from Area.list.
        Area.AreaItem item = (Area.AreaItem) adapter.getItem(pos);
        this.selectedName = item.getName();
        this.selectedCode = item.getCode();

        Intent data = new Intent();
        data.putExtra("areaAddress", this.selectedName);
        data.putExtra("areaCode", this.selectedCode);
        // The result is set before finish so the caller receives it in onActivityResult.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 查询支行地区信息的线程
     */
    public class AreaQueryTask extends AsyncTask<String, Integer, String> {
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
                json = api.queryBankProvinces(params[0], params[1]);

                LogUtils.info("地区的数据是" + json);
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
            return json;
        }

        protected void handleResult(String result) {
            // handleResult is called from onPostExecute, so it runs on the UI thread and may touch
            // listView.
            super.onPostExecute(result);
            // null covers both a failed request and one that threw, since query maps any exception
            // to null.
            if (result == null) {
                showToast("请检查网络是否可用");
            } else {

                try {
                    JsonParser parser = new JsonParser();
                    Area areaList = null;
                    areaList = parser.parse(result.toString(), Area.class);
                    // If list is null, size() throws and the catch below shows the toast instead.
                    LogUtils.info("地区数据的大小是" + areaList.list.size());
                    MecSelectBankAreaActivity.this.listView.setAdapter(new AreaAdapter(areaList.list));
                } catch (Exception e) {
                    // A parse failure logs the stack trace and shows the same toast; the list
                    // keeps whatever adapter it had.
                    e.printStackTrace();
                    showToast("请检查网络是否可用");
                }
            }
        }
    }
}
