/*
 * Collects a name, phone, ID number and email for an insurance purchase and sends a pay request.
 * After a success broadcast it submits a financial record for the goods. onCreate injects the
 * annotated views, registers wxPayReceiver for the success and failure actions, binds the
 * remaining views and requests goods details; onDestroy unregisters the receiver. Within this
 * class, the paying flag blocks a second pay request until a failure broadcast or a cancelled
 * loading indicator clears it. Callback and listener objects outside the class read and change the
 * private fields through the static accessors at the bottom.
 */
package com.gartenix.quicka.activity.hss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.business.packet.FinancialSubmitRequest;
import com.gartenix.business.packet.GoodsDetailsRequest;
import com.gartenix.business.packet.PayRequest;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.common.MApplication;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import unnamed.BroadcastManagerWrapper;
import unnamed.InsurancePayTypeOneCheckListener;
import unnamed.InsurancePayTypeTwoCheckListener;
import unnamed.InsurancePayResponseCallback;
import unnamed.InsurancePaySubmitCallback;
import unnamed.InsurancePayResultListener;
import unnamed.InsurancePayCallback;
import unnamed.AlipayPayment;
import unnamed.LoadingHelper;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.ViewInjector;
import unnamed.EmailValidator;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.PacketCodec;

public class InsurancePayActivity extends BaseTitleBarActivity {

    /**
     * Filled by ViewInjector.inject in onCreate, so it is null before that call and bindViews must
     * run after it.
     */
    @ViewInject(R.id.cb_2)
    private CheckBox firstCheckBox;
    @ViewInject(R.id.cb_3)
    private CheckBox secondCheckBox;

    /**
     * Sent as the type of both the pay request and the financial submission; being public, it can
     * be changed from outside the class.
     */
    public int payType = 2;

    private String payTitle = "测试支付标题";
    private String payDesc = "测试支付内容描述";

    /**
     * Both callbacks are built during construction, so they exist before any request is sent.
     */
    private RequestCallback2 payCallback = new InsurancePayResponseCallback(this, this);
    private RequestCallback2 financialCallback = new InsurancePaySubmitCallback(this, this);

    public long goodsId;
    /**
     * Set after a successful send in submitPay and cleared by a failure broadcast or
     * onLoadingCancelled; submitPay does nothing while it is true.
     */
    public boolean paying;

    private TextView summaryText;
    private EditText phoneInput;
    private EditText nameInput;
    private EditText idInput;
    private EditText emailInput;

    WXPayReceiver wxPayReceiver;
    LoadingHelper payManager;

    public AlipayPayment.PayCallback listener = new InsurancePayResultListener(this);

    /**
     * Amount sent with the pay request; setAmount lets outside classes replace the initial 8.
     */
    private int amount = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflateContent(R.layout.act_insurance_pay);
        ViewInjector.inject(this, view);
        setTitleBarMode(4099);
        setTitle("购买个人资金损失险");

        payManager = new LoadingHelper(this);

        wxPayReceiver = new WXPayReceiver();
        // One receiver is registered under two filters, one per action, and onReceive tells them
        // apart by the intent action.
        BroadcastManagerWrapper.getInstance(this).registerReceiver(wxPayReceiver, new IntentFilter("com.gartenix.quicka.WX_SUCCESS_ACTION"));
        BroadcastManagerWrapper.getInstance(this).registerReceiver(wxPayReceiver, new IntentFilter("com.gartenix.quicka.WX_FAILED_ACTION"));

        bindViews(view);
        loadGoodsDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastManagerWrapper.getInstance(this).unregisterReceiver(wxPayReceiver);
    }

    private void bindViews(View view) {
        // Listeners are attached before setChecked(true), so if the box starts unchecked its
        // listener also runs for this initial selection.
        secondCheckBox.setOnCheckedChangeListener(new InsurancePayTypeOneCheckListener(this));
        firstCheckBox.setOnCheckedChangeListener(new InsurancePayTypeTwoCheckListener(this));

        firstCheckBox.setChecked(true);

        summaryText = (TextView) view.findViewById(R.id.tv_summary);

        phoneInput = (EditText) view.findViewById(R.id.et_phone);

        nameInput = (EditText) view.findViewById(R.id.et_name);
        idInput = (EditText) view.findViewById(R.id.et_id_number);
        emailInput = (EditText) view.findViewById(R.id.et_email);
    }

    private SpannableStringBuilder highlightText(String keyword, String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // For keyword "AB" in "xxABy", start is 2 and the span covers characters 2 to 4.
        int start = text.indexOf(keyword);
        if (start == -1) {
            start = 0;
        }
        // Color the keyword, or the start of the text when the keyword is absent
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#27C3DC")), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public class WXPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Success shows a toast and submits the financial record with action 3 for the current
            // payType and goodsId. Failure shows a toast, clears paying and hides loading, so the
            // user can try again.
            if (action.equals("com.gartenix.quicka.WX_SUCCESS_ACTION")) {
                ToastUtil.showLongToast(getApplicationContext(), "支付成功");
                submitFinancial(3, payType, goodsId);
            } else if (action.equals("com.gartenix.quicka.WX_FAILED_ACTION")) {
                ToastUtil.showLongToast(getApplicationContext(), "支付失败");
                paying = false;
                hideLoading();
            }
        }
    }

    @OnClick(R.id.btn_pay)
    public void pay(View view){
        // Sends only when every field passes validateInput; the pay request uses action 2.
        if(validateInput()){
            submitPay(2, payType, amount);
        }
    }

    private boolean validateInput(){
        // Checks run in order and stop at the first failure, so only one toast appears. For
        // example, with a name filled in and a 7-character phone, the phone message shows and the
        // ID and email are never checked. Only lengths are tested: name and email must be
        // non-empty, the phone at least 11 characters and the ID at least 16.
        if (nameInput.getText().length()==0){
            ToastUtil.showToast(this,"请输入姓名");
            return false;
        } else if (phoneInput.length()<11) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return false;
        }else if (idInput.getText().length()<16) {
            ToastUtil.showToast(this,"请输入正确的身份证号");
            return false;
        }else if (emailInput.getText().length()==0) {
            ToastUtil.showToast(this,"请输入邮箱");
            return false;
        }
        return true;

    }

    private void submitPay(int action, int type, double amount) {
        // paying is set only after send returns without throwing, so an encoding failure leaves
        // the flag clear and the pay button usable.
        if (!paying) {
            PayRequest packet = new PayRequest();
            packet.getQuery().setAction(QueryAction.fromCode(action));
            packet.getQuery().setType(type);
            packet.getQuery().setAmount(amount);
            try {
                String msg = PacketCodec.encode(packet);
                apiClient.send(msg, payCallback, 0);
                paying = true;
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void submitFinancial(int action, int type, long goodsId) {
        FinancialSubmitRequest packet = new FinancialSubmitRequest();
        packet.getQuery().setAction(QueryAction.fromCode(action));
        packet.getQuery().setType(type);
        packet.getQuery().setId(goodsId);
        try {
            // mx5 is EmailValidator.md5 of three parts joined: EmailValidator.md5 of the session
            // token, EmailValidator.md5 of goodsId as decimal text, and the packet's namespace.
            // For goodsId 42, the middle part is EmailValidator.md5("42").
            String orderToken = MApplication.getSessionToken();
            String tokenHash = EmailValidator.md5(orderToken);
            String goodsIdHash = EmailValidator.md5(goodsId + "");
            String nameSpace = packet.getNameSpace();
            // A null or empty namespace falls back to "FinancialSubmit", so the joined input
            // always has a third part.
            if (nameSpace == null || nameSpace.length() <= 0) {
                nameSpace = "FinancialSubmit";
            }
            packet.getQuery().setMx5(EmailValidator.md5(tokenHash + goodsIdHash + nameSpace));

            String msg = PacketCodec.encode(packet);
            apiClient.send(msg, financialCallback, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadingCancelled() {
        // Dismissing the loading indicator clears paying, which lets submitPay send again.
        paying = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the soft keyboard if it is showing. Errors from
        // that check are printed and ignored, and the event still goes to the default handling.
        try {
            if (AppUtils.isKeyboardActive(this)) {
                AppUtils.hideKeyboard(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    private void loadGoodsDetails() {
        showLoading();
        GoodsDetailsRequest request = new GoodsDetailsRequest();
        RequestQuery query = new RequestQuery();
        // The requested id is fixed at 29 here, separate from the goodsId field. The reply goes to
        // goodsCallback, a field initialized at construction and so already set when onCreate
        // calls this method.
        query.setId(29);
        request.setQuery(query);
        try {
            String body = PacketCodec.encode(request);
            apiClient.send(body, goodsCallback, 9);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    RequestCallback2 goodsCallback=new InsurancePayCallback(this,this);

    // 供回调与监听类访问
    public static CheckBox getFirstCheckBox(InsurancePayActivity activity) {
        return activity.firstCheckBox;
    }

    public static CheckBox getSecondCheckBox(InsurancePayActivity activity) {
        return activity.secondCheckBox;
    }

    public static int getAmount(InsurancePayActivity activity) {
        return activity.amount;
    }

    public static void setAmount(InsurancePayActivity activity, int amount) {
        activity.amount = amount;
    }

    public static TextView getSummaryText(InsurancePayActivity activity) {
        return activity.summaryText;
    }

    public static String getPayTitle(InsurancePayActivity activity) {
        return activity.payTitle;
    }

    public static void setPayTitle(InsurancePayActivity activity, String payTitle) {
        activity.payTitle = payTitle;
    }

    public static String getPayDesc(InsurancePayActivity activity) {
        return activity.payDesc;
    }

    public static void setPayDesc(InsurancePayActivity activity, String payDesc) {
        activity.payDesc = payDesc;
    }

    public static EditText getNameInput(InsurancePayActivity activity) {
        return activity.nameInput;
    }

    public static EditText getPhoneInput(InsurancePayActivity activity) {
        return activity.phoneInput;
    }

    public static EditText getIdInput(InsurancePayActivity activity) {
        return activity.idInput;
    }

    public static EditText getEmailInput(InsurancePayActivity activity) {
        return activity.emailInput;
    }

    /**
     * Static bridge to the private submitFinancial, passing the same action, type and goods id.
     */
    public static void submitFinancial(InsurancePayActivity activity, int action, int type, long goodsId) {
        activity.submitFinancial(action, type, goodsId);
    }
}
