/*
 * Lets the user search the branches of one bank by name within a chosen province and city. The
 * bank code comes from the launching intent. Tapping the address field opens
 * MecSelectBankProvinceActivity, whose result sets provinceCode, cityCode and the address text.
 * Tapping the search icon sends the token, bank code, both location codes and the typed name to
 * SubBankQueryTask, which queries BranchBankApi off the UI thread. On the UI thread the parsed
 * list replaces subBanks and is shown through one SubBankAdapter, created on the first result and
 * refreshed after that.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.SubBank;
import com.gartenix.quicka.common.MApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDialogActivity;
import unnamed.MecSelecteSubBankItemClickListener;
import unnamed.SubBankAdapter;
import unnamed.BranchBankApi;
import unnamed.LogUtils;
import unnamed.JsonParser;

/**
 * 商户填写开户银行的逻辑
 *
 */

public class MecSelecteSubBankActivity extends BaseDialogActivity implements View.OnClickListener {

    private TextView titleView;

    public static final int REQUEST_PROVINCE = 11001;

    private EditText bankAddressInput = null;

    private EditText bankNameInput = null;

    private ImageView searchButton = null;

    private ListView resultList = null;

    /**
     * Created on the first successful search and reused after, so the list view keeps a single
     * adapter.
     */
    private SubBankAdapter adapter;

    /**
     * Each parsed search result replaces this list; results are never appended.
     */
    private List<SubBank.SubBankItem> subBanks = new ArrayList<>();

    //开户行code
    private String bankCode;
    //开户地址
    private String provinceCode;
    /**
     * Null until the province and city picker returns RESULT_OK; a search before that sends null
     * for both location codes.
     */
    private String cityCode;
    private String areaCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_branch_bank);
        initViews();
        loadIntent();
        bindListeners();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.no_data_text);
        this.titleView.setText("选择支行");

        this.bankAddressInput = (EditText) findViewById(R.id.branch_bank_address);
        this.bankNameInput = (EditText) findViewById(R.id.branch_bank_name);
        this.searchButton = (ImageView) findViewById(R.id.branch_bank_search);
        this.resultList = (ListView) findViewById(R.id.search_bank_result);
    }

    private void loadIntent() {
        this.bankCode = getIntent().getStringExtra("BANK_CODE");
        LogUtils.info("银行的简写名称是" + bankCode);
    }

    private void bindListeners() {
        this.bankAddressInput.setOnClickListener(this);
        // The name field gets this listener too, but onClick only acts on the address field and
        // the search icon, so its clicks fall to default.
        this.bankNameInput.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PROVINCE:
                    this.provinceCode = data.getStringExtra("PROVINCE_CODE");
                    this.cityCode = data.getStringExtra("CITY_CODE");
                    // The displayed address is the picker's bankAddress, i.e. the province name
                    // followed directly by the city name.
                    this.bankAddressInput.setText(data.getStringExtra("bankAddress"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.branch_bank_address:
                this.openProvinceSelector();
                break;
            case R.id.branch_bank_search:
                this.search();
                break;
            default:
                break;
        }
    }

    //检索支行
    private void search() {

        String sessionToken = MApplication.getSessionToken();
        String bankName = bankNameInput.getText().toString();

        // An empty name stops the search before any request is made; text of only spaces still
        // passes.
        if (null == bankName || bankName.isEmpty()) {
            showToast("请输入支行的名字!");
        } else {
            // Element order must match query's mapping of params[0] to params[4] onto
            // queryBranchBanks.
            new SubBankQueryTask().execute(new String[]{sessionToken, this.bankCode, this.provinceCode, this.cityCode, bankName});
        }
    }

    //选择省级区域
    private void openProvinceSelector() {
        Intent intent = new Intent(this, MecSelectBankProvinceActivity.class);
        intent.putExtra("BANK_CODE", this.bankCode);
        startActivityForResult(intent, REQUEST_PROVINCE);
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 查询支行信息的线程
     */
    public class SubBankQueryTask extends AsyncTask<String, Integer, String> {
        /**
         * Handle on the enclosing activity; the item click listener built in handleResult receives
         * this task.
         */
        public final MecSelecteSubBankActivity activity = MecSelecteSubBankActivity.this;
        @Override
        protected String doInBackground(String... params) {
            return query(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String query(String... params) {

            BranchBankApi api = new BranchBankApi();
            String json = api.queryBranchBanks(params[0], params[1], params[2], params[3], params[4]);

            LogUtils.info("分行的数据是" + json);
            return json;
        }

        /**
         * Runs on the UI thread. A body that cannot be parsed shows a toast and leaves the list as is.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (result == null) {
                MecSelecteSubBankActivity.this.showToast("请检查网络是否可用");
            } else {

                JsonParser parser = new JsonParser();
                SubBank subBankList;
                try {
                    subBankList = parser.parse(result.toString(), SubBank.class);
                } catch (Exception e) {
                    subBankList = null;
                }
                // A missing list field is treated the same as an exception from the parser.
                if (subBankList == null || subBankList.list == null) {
                    MecSelecteSubBankActivity.this.showToast("支行数据解析失败");
                    return;
                }
                // An empty list still falls through: after the toast it replaces the previous
                // results, so the view is cleared.
                if (subBankList.list.size() <= 0) {
                    MecSelecteSubBankActivity.this.showToast("没有相关支行信息");
                }
                subBanks = subBankList.list;

                // The first result creates and attaches the adapter; later ones swap in the items
                // and notify, so the ListView keeps the same adapter.
                if (adapter == null) {
                    adapter = new SubBankAdapter(MecSelecteSubBankActivity.this, subBanks);
                    resultList.setAdapter(adapter);
                } else {
                    adapter.setItems(subBanks);
                    adapter.notifyDataSetChanged();
                }

                // Set again after every successful result, each time with a new listener bound to
                // this task.
                MecSelecteSubBankActivity.this.resultList.setOnItemClickListener(new MecSelecteSubBankItemClickListener(this));
            }
        }


    }
}
