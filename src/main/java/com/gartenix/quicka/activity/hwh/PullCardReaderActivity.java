package com.gartenix.quicka.activity.hwh;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.bean.hwh.LingHuiResponse;
import com.gartenix.quicka.common.MApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConfig;
import unnamed.BaseDialog;
import unnamed.EmailValidator;
import unnamed.HttpUtils;
import unnamed.JsonParser;
import unnamed.PullCardAmountClickListener;
import unnamed.PullCardCancelClickListener;
import unnamed.ToastUtil;

public class PullCardReaderActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private Button confirmButton;
    private Button introduceButton;
    private EditText mobileInput;
    /**
     * Sent as the money form field. It is read when requestIntroduce runs and stays 0 unless
     * something assigns it first.
     */
    public int money = 0;
    /**
     * Rebuilt on each request. GetDataTask copies the reference when it is constructed, so a later
     * rebuild does not change a task that already exists.
     */
    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    private String mobile;

    // Lets the amount dialog's listener trigger the request
    public static void submitIntroduce(PullCardReaderActivity activity) {
        activity.requestIntroduce();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflateContent(R.layout.activity_pullcard_reader);
        setupTitleBar();
        bindViews(view);
        initData();
        bindListeners();
    }

    private void setupTitleBar()
    {
        setTitle("推刷卡器");
        getTitleBar().rightView.setVisibility(View.GONE );
    }

    private void bindViews(View view)
    {
        mobileInput = (EditText) view.findViewById(R.id.edittext_mobile);
        confirmButton = (Button) view.findViewById(R.id.button_green);
        introduceButton = (Button) view.findViewById(R.id.button_introduce);
    }

    private void initData()
    {
    }

    private void bindListeners()
    {
        confirmButton.setOnClickListener(this);
        introduceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Validation runs for every clicked view before the switch, and mobile is overwritten on
        // each click, including rejected ones.
        mobile = mobileInput.getText().toString().trim();
        if (mobile.length() == 0) {
            ToastUtil.showToast(getApplicationContext(), "请输入客户手机");
        } else if (mobile.length() != 11) {
            ToastUtil.showToast(getApplicationContext(), "请输入合法的手机号码");
        } else {
            switch (v.getId()) {
                case R.id.button_green:
                    openFavorable();
                    break;
                case R.id.button_introduce:
                    IntroduceAmountDialog dialog = new IntroduceAmountDialog(this);
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    private void openFavorable() {
        Intent intent = new Intent(this, FavorableActivity.class);
        // The fixed id is stored as a long, so the receiving screen has to read it with a long
        // getter.
        intent.putExtra("id", 28L);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
    }

    private void requestIntroduce() {
        try {
            params = new ArrayList<BasicNameValuePair>();
            String token = MApplication.getSessionToken();
            // Keeps the first four characters of the session token. A null token, or one shorter
            // than four characters, throws here; the catch below prints it and no request is sent.
            token = TextUtils.substring(token, 0, 4);
            String encryStr = mobile;
            // Example: a token that begins "ab12" and the mobile "13800000000" give
            // "ab1213800000000", which EmailValidator.md5 turns into the md5 field.
            encryStr = token + encryStr;
            String md5 = EmailValidator.md5(encryStr);

            BasicNameValuePair sessionPair = new BasicNameValuePair("sessionId", MApplication.getSessionToken());
            BasicNameValuePair mobilePair = new BasicNameValuePair("mobile", mobile);
            BasicNameValuePair md5Pair = new BasicNameValuePair("md5", md5);

            BasicNameValuePair moneyPair = new BasicNameValuePair("money", money + "");
            params.add(sessionPair);
            params.add(mobilePair);
            params.add(md5Pair);
            params.add(moneyPair);
            // The form is complete before the task is created, because the task takes params in
            // its field initializer.
            new GetDataTask().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推 荐 推 刷 卡 器 的 dialog
     */
    public class IntroduceAmountDialog extends BaseDialog {
        /**
         * Exposes the enclosing activity to any code that holds only the dialog.
         */
        public final PullCardReaderActivity activity = PullCardReaderActivity.this;

        protected IntroduceAmountDialog(Context ctx) {
            super(ctx);
            inflateLayout(R.layout.dialog_input);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCanceledOnTouchOutside(false);
            final Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
            final Button leftBtn = (Button) contentView.findViewById(R.id.btn_left);
            final TextView textView = (TextView) contentView.findViewById(R.id.ts);
            final EditText amountEdittext = (EditText) contentView.findViewById(R.id.amount);

            leftBtn.setText("确定");
            cancelBtn.setText("取消");
            // The range shown and the prefilled value both come from the current salesman in
            // AppConfig, and the field starts at the minimum.
            textView.setText("请输入客户购买金额(输入值在" + AppConfig.currentSalesman.getIntroduceMin() + "到" + AppConfig.currentSalesman.getIntroduceMax() + "之间)");
            amountEdittext.setVisibility(View.VISIBLE);
            amountEdittext.setText(AppConfig.currentSalesman.getIntroduceMin() + "");
            leftBtn.setTextColor(getResources().getColor(R.color.orange));
            cancelBtn.setTextColor(getResources().getColor(R.color.green));
            // The confirm listener receives this dialog and the amount field; the cancel listener
            // receives only the dialog.
            leftBtn.setOnClickListener(new PullCardAmountClickListener(this, amountEdittext));
            cancelBtn.setOnClickListener(new PullCardCancelClickListener(this));
        }
    }

    class GetDataTask extends AsyncTask<String, Void, String> {
        private final List<BasicNameValuePair> form = PullCardReaderActivity.this.params;

        private GetDataTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            String url = "https://www.cardpay.example/api/salesman/introduceCardByMobile";
            // Runs on a worker thread. String.valueOf writes "null" for a null reply, which Log.i
            // would not accept as a message.
            String postMethod = HttpUtils.httpPost(url, form, "utf-8");
            Log.i("GetDataTaskData", String.valueOf(postMethod));
            return postMethod;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground. A null or unparseable reply throws
            // inside the try and ends with the failure toast.
            super.onPostExecute(result);
            try {
                JsonParser parser = new JsonParser();
                LingHuiResponse response = parser.fromJson(result, LingHuiResponse.class);
                // A non-null result field means success, and only in that case is the activity
                // closed. Otherwise the server's error text is shown and the user stays on the
                // form.
                if (response.getResult() != null) {
                    ToastUtil.showToast(getApplication(), "推送成功");
                    finish();
                } else {
                    ToastUtil.showToast(getApplication(), response.getError());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(getApplication(), "推送失败");
            }
        }
    }
}
