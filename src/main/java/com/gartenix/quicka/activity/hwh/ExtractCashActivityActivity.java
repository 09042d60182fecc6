/*
 * Provides a withdrawal form for a salesman. onCreate asks the server for the withdrawable amount
 * and its rules, and CrystalCallback stores them and shows the amount. Submitting checks the name
 * and the two account fields, builds a signed form and posts it in WithdrawTask. An ok reply
 * lowers the crystal count of AppConfig.currentSalesman by the value in the crystal field and
 * closes the screen. The static getters expose the inputs and the loaded rules to
 * ExtractCashFocusListener, which is attached to the amount field.
 */
package com.gartenix.quicka.activity.hwh;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.bean.hwh.ExtractCashResponse;
import com.gartenix.quicka.common.MApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ErrorInfo;
import unnamed.ApiResponse;
import unnamed.EmailValidator;
import unnamed.ExtractCashFocusListener;
import unnamed.FileDownloader;
import unnamed.HttpRequest2;
import unnamed.HttpUtils;
import unnamed.JsonParser;
import unnamed.LoadingHelper;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

public class ExtractCashActivityActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private EditText nameInput;
    private EditText alipayAccountInput;
    private EditText alipayAccountConfirmInput;
    private EditText availableMoneyText;
    private EditText moneyInput;
    private EditText crystalInput;
    private Button submitButton;
    LoadingHelper presenter;
    /**
     * This and the next three fields are filled by CrystalCallback and stay 0 until that query
     * succeeds.
     */
    private int canTixianMoney;
    private double tixianRatio;
    private int tixianBase;
    private int tax;
    /**
     * Form for the next withdrawal; onClick replaces it on each submission.
     */
    List<BasicNameValuePair> requestParams = new ArrayList<>();

    public static EditText getMoneyInput(ExtractCashActivityActivity aCash) {
        return aCash.moneyInput;
    }

    public static int getCanTixianMoney(ExtractCashActivityActivity aCash) {
        return aCash.canTixianMoney;
    }

    public static EditText getCrystalInput(ExtractCashActivityActivity aCash) {
        return aCash.crystalInput;
    }

    public static int getTixianBase(ExtractCashActivityActivity aCash) {
        return aCash.tixianBase;
    }

    public static double getTixianRatio(ExtractCashActivityActivity aCash) {
        return aCash.tixianRatio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = inflateContent(R.layout.activity_extract_cash);
        presenter = new LoadingHelper(this);

        bindViews(contentView);

        requestCanTixianInfo();

        setupListeners();
        setupTitle();
    }

    private void setupTitle() {
        setTitle("提现");
        getTitleBar().actionView.setVisibility(View.GONE);
    }

    private void bindViews(View contentView) {
        nameInput = (EditText) contentView.findViewById(R.id.et_name);
        alipayAccountInput = (EditText) contentView.findViewById(R.id.et_zfb_account);
        alipayAccountConfirmInput = (EditText) contentView.findViewById(R.id.et_zfb_account_confirm);
        alipayAccountConfirmInput = (EditText) contentView.findViewById(R.id.et_zfb_account_confirm);
        availableMoneyText = (EditText) contentView.findViewById(R.id.et_zfb_account_money);
        moneyInput = (EditText) contentView.findViewById(R.id.et_zfb_cash_money);
        crystalInput = (EditText) contentView.findViewById(R.id.et_zfb_crystal);
        submitButton = (Button) contentView.findViewById(R.id.send);
    }

    /**
     * Sends a GET with the session token in the query string; the reply goes to CrystalCallback.
     */
    private void requestCanTixianInfo() {
        String url = "https://www.service.example/app/salesman/queryCrystal?sessionId=" + MApplication.getSessionToken();
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.setTimeout(0L);
        CrystalCallback crystalCallback = new CrystalCallback();
        fileDownloader.request(HttpRequest2.HttpMethod.GET, url, crystalCallback);
    }

    private void setupListeners() {
        submitButton.setOnClickListener(this);
        moneyInput.setOnFocusChangeListener(new ExtractCashFocusListener(this));
    }

    //申请提现功能
    @Override
    public void onClick(View v) {
        // Validation runs before the view id is checked, in order: name, account, confirmation,
        // then equality of the two accounts. The first failure shows its toast and nothing is
        // sent. Only the send button then builds and posts the form.
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "姓名不能为空");
        } else if (TextUtils.isEmpty(alipayAccountInput.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "支付宝账号不能为空");
        } else if (TextUtils.isEmpty(alipayAccountConfirmInput.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "请再次确认支付宝账号");
        } else if (!alipayAccountInput.getText().toString().equals(alipayAccountConfirmInput.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "请确认两次输入支付宝账号一致");
        } else {
            switch (v.getId()) {
                case R.id.send:
                    // If the amount field has focus, clearing it fires its focus listener before
                    // the amount is read into the form.
                    moneyInput.clearFocus();
                    try {
                        String md5 = EmailValidator.md5(MApplication.getSessionToken() + alipayAccountInput.getText().toString() + alipayAccountInput.getText().toString().length() + moneyInput.getText().toString());
                        BasicNameValuePair sessionId = new BasicNameValuePair("sessionId", MApplication.getSessionToken());
                        BasicNameValuePair md5Param = new BasicNameValuePair("md5", md5);
                        BasicNameValuePair accountParam = new BasicNameValuePair("alipay_account", alipayAccountInput.getText().toString());
                        BasicNameValuePair moneyParam = new BasicNameValuePair("money", moneyInput.getText().toString());

                        // 每次提交只发送本次的参数
                        requestParams = new ArrayList<>();
                        requestParams.add(sessionId);
                        requestParams.add(md5Param);
                        requestParams.add(accountParam);
                        requestParams.add(moneyParam);

                        // The task reads requestParams when it is created, so it posts exactly
                        // this list.
                        submitWithdraw();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void submitWithdraw() {
        new WithdrawTask().execute();
    }

    /**
     * A network failure only shows a toast. A reply with error set shows that text; otherwise the
     * four values are stored and the available amount is displayed. A parse failure is printed and
     * leaves the fields unchanged.
     */
    class CrystalCallback extends RequestCallback<String> {
        @Override
        public void onError(ErrorInfo request, String error) {
            ToastUtil.showToast(getApplicationContext(), "请检查网络");
        }

        @Override
        public void onSuccess(ApiResponse<String> response) {
            try {
                JsonParser parser = new JsonParser();
                ExtractCashResponse obj = parser.parse(response.data, ExtractCashResponse.class);
                if (obj.error != null) {
                    ToastUtil.showToast(ExtractCashActivityActivity.this, obj.error + "");
                } else {
                    tax = obj.getShuijin();
                    canTixianMoney = obj.getCanTixianMoney();
                    tixianRatio = obj.getTixianBili();
                    tixianBase = obj.getTixianBase();
                    availableMoneyText.setText("\uffe5" + ExtractCashActivityActivity.getCanTixianMoney(ExtractCashActivityActivity.this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class WithdrawTask extends AsyncTask<String, String, String> {

        /**
         * Captured when the task is constructed, so a later submission that replaces requestParams
         * does not change what this task posts.
         */
        private final List<BasicNameValuePair> form = requestParams;

        @Override
        protected String doInBackground(String... params) {
            return requestWithdraw(params);
        }

        @Override
        protected void onPostExecute(String quickaToken) {
            handleWithdrawResult(quickaToken);
        }

        protected String requestWithdraw(String... params) {
            // Posts the form as utf-8 off the UI thread.
            return HttpUtils.httpPost("https://www.service.example/app/salesman/tixianAlipay", form, "utf-8");
        }

        /**
         * Success means the JSON result field equals ok. The crystal field is parsed as an int
         * before the toast, so a non-numeric value throws, is caught, and skips the subtraction,
         * the toast and finish. A non-JSON reply is also caught, with no toast.
         */
        protected void handleWithdrawResult(String response) {
            super.onPostExecute(response);
            try {
                if ("ok".equals(new JSONObject(response).optString("result"))) {
                    int crystal = Integer.parseInt(ExtractCashActivityActivity.getCrystalInput(ExtractCashActivityActivity.this).getText().toString());
                    AppConfig.currentSalesman.setCrystal(AppConfig.currentSalesman.getCrystal() - crystal);
                    ToastUtil.showToast(getApplication(), "取款成功");
                    finish();
                } else {
                    ToastUtil.showToast(getApplication(), "取款失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
