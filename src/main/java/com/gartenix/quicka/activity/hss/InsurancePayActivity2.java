/*
 * Runs a payment screen for an insurance purchase. The buyer enters name, mobile number, ID
 * number, email and a share count, the screen shows the running price, and a pay request is sent.
 * A receiver registered for a success action and a failure action then either sends a follow-up
 * financial submit request or clears the in-flight state. The `requesting` flag, set after a pay
 * request goes out, blocks duplicate pay requests until a failure broadcast or a cancelled loader
 * clears it. Static accessors let separate listener and callback classes read and write the
 * quantity, price, total, product texts and views.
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
import com.gartenix.business.packet.PayRequest;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.common.MApplication;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import unnamed.BroadcastManagerWrapper;
import unnamed.InsurancePayCheckListener1;
import unnamed.InsurancePayCheckListener2;
import unnamed.PremiumTextWatcher;
import unnamed.PayResponseCallback2;
import unnamed.FinancialSubmitCallback2;
import unnamed.PayResultListener;
import unnamed.AlipayPayment;
import unnamed.LoadingHelper;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.ViewInjector;
import unnamed.EmailValidator;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.JsonUtil;

/**
 * 描述:
 *随保状态付款
 */
public class InsurancePayActivity2 extends BaseTitleBarActivity {

    /**
     * Public, so other classes can change it. Whatever it holds when the button is pressed goes
     * into the pay request, and whatever it holds when the success broadcast arrives goes into the
     * submit request.
     */
    public int payType = 2;
    // 商品名称
    private String productTitle = "测试支付标题";
    // 商品描述
    private String productDescription = "测试支付内容描述";
    /**
     * Sent as the id of the financial submit request and hashed into its check value. No line in
     * this class assigns it, so it stays 0 unless outside code sets it.
     */
    public long financialId;
    // 购买数量
    private int quantity = 1;
    // 产品单价
    private double unitPrice = 9.9;
    // 产品总价
    private double payAmount;

    private EditText nameInput, idCardInput, emailInput, quantityInput, mobileInput;

    private TextView descriptionView;

    /**
     * Filled by ViewInjector.inject in onCreate, so both boxes are null until injection has run.
     */
    @ViewInject(R.id.ck_select_alipay)
    private CheckBox firstCheckBox;
    @ViewInject(R.id.ck_select_wx)
    private CheckBox secondCheckBox;

    /**
     * Each callback is built while the activity itself is constructed and receives the activity
     * twice. Replies to pay requests go to the first, and replies to financial submits go to the
     * second.
     */
    private RequestCallback2 payCallback = new PayResponseCallback2(this, this);
    private RequestCallback2 submitCallback = new FinancialSubmitCallback2(this, this);

    /**
     * True from a successful pay send until a failure broadcast or a cancelled loader resets it.
     * While it is true, submitPayRequest returns without sending.
     */
    public boolean requesting;
    LoadingHelper loadingHelper;
    WXPayReceiver payResultReceiver;


    public AlipayPayment.PayCallback paymentListener = new PayResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflateContent(R.layout.insure_pay_layout2);
        // Must run before initViews, which attaches listeners to the injected checkboxes.
        ViewInjector.inject(this, view);
        setTitleBarMode(4099);
        setTitle("支付");
        loadingHelper = new LoadingHelper(this);
        payResultReceiver = new WXPayReceiver();
        // One receiver is registered under two filters, and the single unregister call in
        // onDestroy removes it from both.
        BroadcastManagerWrapper.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter("com.gartenix.quicka.WX_SUCCESS_ACTION"));
        BroadcastManagerWrapper.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter("com.gartenix.quicka.WX_FAILED_ACTION"));
        initViews(view);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastManagerWrapper.getInstance(this).unregisterReceiver(payResultReceiver);
    }

    private void initViews(View view) {
        secondCheckBox.setOnCheckedChangeListener(new InsurancePayCheckListener1(this));
        firstCheckBox.setOnCheckedChangeListener(new InsurancePayCheckListener2(this));
        // Listeners are attached first, so this initial check already runs through
        // InsurancePayCheckListener2.
        firstCheckBox.setChecked(true);
        descriptionView = (TextView) view.findViewById(R.id.tv_description);


        mobileInput = (EditText) view.findViewById(2131624273);
        nameInput = (EditText) view.findViewById(R.id.ed_name);
        idCardInput = (EditText) view.findViewById(R.id.ed_card);
        emailInput = (EditText) view.findViewById(R.id.ed_email);
        quantityInput = (EditText) view.findViewById(R.id.et_quantity);
        View titleView = view.findViewById(R.id.ll_title);

        titleView.setVisibility(View.VISIBLE);
        // The text is set before the watcher is added, so filling in the starting count does not
        // trigger PremiumTextWatcher.
        quantityInput.setText(quantity + "");
        payAmount = quantity * unitPrice;

        // With the defaults this reads "保险每份 9.9元，买 1 份需支付 9.9元".
        descriptionView.setText("保险每份 " + unitPrice + "元，买 " + quantity + " 份需支付 " + payAmount + "元");


        quantityInput.addTextChangedListener(new PremiumTextWatcher(this));


    }


    /**
     * Colours the first occurrence of targetText inside description. If the target is not found,
     * the span falls back to the first target.length() characters. The target must therefore be no
     * longer than the description, and a null targetText fails on the String copy.
     */
    private SpannableStringBuilder highlightText(String targetText, String description) {
        SpannableStringBuilder result = null;
        String target = new String(targetText);

        result = new SpannableStringBuilder(description);
        int start = description.indexOf(target);
        if (start == -1)
            start = 0;
        ForegroundColorSpan span = new ForegroundColorSpan(
                Color.parseColor("#27C3DC"));
        result.setSpan(span, start, start + target.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    @OnClick(R.id.et_ensure)
    public void pay(View view) {
        if (validateInput()) {
            // Action code 4 is translated by QueryAction.getAction. The current payType and total
            // are passed along.
            submitPayRequest(4, payType, payAmount);
        }
    }

    /**
     * 验证用户输入
     *
     * @return true 验证通过，false 验证不通过
     */
    private boolean validateInput() {
        // Checks run in order, and only the first failing check shows its toast. A mobile number
        // shorter than 11 characters or an ID shorter than 16 is rejected, while the name and
        // email only need to be non-empty.
        boolean result = false;

        if (nameInput.getText().length() == 0) {
            ToastUtil.showToast(this, "请输入姓名");
        } else if (mobileInput.length() < 11) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
        } else if (idCardInput.getText().length() < 16) {
            ToastUtil.showToast(this, "请输入正确的身份证号");
        } else if (emailInput.getText().length() == 0) {
            ToastUtil.showToast(this, "请输入邮箱");
        } else if (quantity <= 0) {
            ToastUtil.showToast(this, "请输入购买份额");
        } else {
            result = true;
        }

        return result;
    }


    private void submitPayRequest(int action, int type, double amount) {
        // Stops a second tap from sending another pay request while one is outstanding.
        if (requesting) {
            return;
        }
        PayRequest payRequest = new PayRequest();
        payRequest.getQuery().setAction(QueryAction.getAction(action));
        payRequest.getQuery().setType(type);
        payRequest.getQuery().setAmount(quantity);
        payRequest.getQuery().setName(nameInput.getText().toString());
        payRequest.getQuery().setEmail(emailInput.getText().toString());
        payRequest.getQuery().setIdcard(idCardInput.getText().toString());
        payRequest.getQuery().setMobile(mobileInput.getText().toString());
        try {
            String jsonString = JsonUtil.toJson(payRequest);
            apiClient.send(jsonString, payCallback, 0);

            // The flag and the loader are set only after send returns normally. If serialization
            // or sending throws, the flag stays false and no loader appears.
            requesting = true;
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds the check value as md5(md5(session token) + md5(id as text) + namespace). For id 42
     * the middle part is md5("42"). This path neither reads nor changes `requesting`.
     */
    private void submitFinancialRequest(int action, int payType, long financialId) {
        FinancialSubmitRequest request = new FinancialSubmitRequest();
        request.getQuery().setAction(QueryAction.getAction(action));
        request.getQuery().setType(payType);
        request.getQuery().setId(financialId);
        try {
            String mx5_1 = EmailValidator.md5(MApplication.getSessionToken());
            String mx5_2 = EmailValidator.md5(financialId + "");
            String nameSpace = request.getNameSpace();
            // A null or empty namespace falls back to "FinancialSubmit" before hashing.
            if (nameSpace == null || nameSpace.length() <= 0)
                nameSpace = "FinancialSubmit";
            request.getQuery().setMx5(EmailValidator.md5(mx5_1 + mx5_2 + nameSpace));
            String jsonString = JsonUtil.toJson(request);
            apiClient.send(jsonString, submitCallback, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLoadingCancelled() {
        // Lets the user pay again after dismissing the loader.
        requesting = false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Hides the soft keyboard on touches that reach the activity. Any failure is only
            // logged, so the touch is still passed on.
            if (AppUtils.isKeyboardActive(this)) {
                AppUtils.hideKeyboard(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }


    /**
     * An inner, non-static receiver, so it can call the activity's private submit method and
     * change its fields directly.
     */
    public class WXPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.gartenix.quicka.WX_SUCCESS_ACTION")) {
                ToastUtil.showLongToast(getApplicationContext(), "支付成功");
                // Action code 3 starts the financial submit. `requesting` is left true here, so no
                // new pay request can start on this path.
                submitFinancialRequest(3, payType, financialId);
            } else if (action.equals("com.gartenix.quicka.WX_FAILED_ACTION")) {
                ToastUtil.showLongToast(getApplicationContext(), "支付失败");
                // On failure the flag and the loader are both cleared so the user can retry.
                requesting = false;
                hideLoading();
            }
        }

    }

    // 供回调与监听类访问
    public static EditText getQuantityInput(InsurancePayActivity2 activity) {
        return activity.quantityInput;
    }

    public static int getQuantity(InsurancePayActivity2 activity) {
        return activity.quantity;
    }

    public static void setQuantity(InsurancePayActivity2 activity, int quantity) {
        activity.quantity = quantity;
    }

    public static double getUnitPrice(InsurancePayActivity2 activity) {
        return activity.unitPrice;
    }

    public static double getPayAmount(InsurancePayActivity2 activity) {
        return activity.payAmount;
    }

    public static void setPayAmount(InsurancePayActivity2 activity, double payAmount) {
        activity.payAmount = payAmount;
    }

    public static TextView getDescriptionView(InsurancePayActivity2 activity) {
        return activity.descriptionView;
    }

    public static CheckBox getFirstCheckBox(InsurancePayActivity2 activity) {
        return activity.firstCheckBox;
    }

    public static CheckBox getSecondCheckBox(InsurancePayActivity2 activity) {
        return activity.secondCheckBox;
    }

    public static String getProductTitle(InsurancePayActivity2 activity) {
        return activity.productTitle;
    }

    public static void setProductTitle(InsurancePayActivity2 activity, String productTitle) {
        activity.productTitle = productTitle;
    }

    public static String getProductDescription(InsurancePayActivity2 activity) {
        return activity.productDescription;
    }

    public static void setProductDescription(InsurancePayActivity2 activity, String productDescription) {
        activity.productDescription = productDescription;
    }

    /**
     * Gives outside classes the same hashed submit path as the success broadcast, with
     * caller-chosen action, type and id.
     */
    public static void submitFinancial(InsurancePayActivity2 activity, int action, int payType, long financialId) {
        activity.submitFinancialRequest(action, payType, financialId);
    }
}
