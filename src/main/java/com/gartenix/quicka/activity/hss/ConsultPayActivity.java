/*
 * Collects a contact name, sends a payment order for a consultation and, when a payment-result
 * broadcast reports success, sends a signed follow-up request. onCreate reads the money,
 * businessName and businessType extras, injects the annotated views and registers one
 * WXPayReceiver for both success and failure actions, which onDestroy unregisters. pay checks the
 * name and calls submitPayRequest, which sends the order to payResponseListener; the paying flag
 * blocks repeat orders until a failure broadcast or a cancelled loading dialog clears it. Public
 * fields and static accessors expose submitId, payType, the check boxes, the name input and the
 * pay title and description to the outside callback and listener classes.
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
import unnamed.AlipayPayment;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ConsultPayResponseCallback;
import unnamed.ConsultPayResultListener;
import unnamed.ConsultPaySubmitCallback;
import unnamed.ConsultPayTypeOneCheckListener;
import unnamed.ConsultPayTypeTwoCheckListener;
import unnamed.EmailValidator;
import unnamed.LoadingHelper;
import unnamed.PacketCodec;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.ToastUtil;
import unnamed.ViewInjector;

public class ConsultPayActivity extends BaseTitleBarActivity {

	@ViewInject(R.id.checkBox)
	private CheckBox agreeBox;
	@ViewInject(R.id.checkToWxPay)
	private CheckBox optionBox;
	private double amount;// 金额
	@ViewInject(R.id.consult_account)
	private TextView accountText;
	private String businessName;// 业务名称
	private int businessType;
	@ViewInject(R.id.consult_businessName)
	private TextView businessNameText;// 业务名称
	@ViewInject(R.id.consult_numberEdit)
	private TextView amountText;
	@ViewInject(R.id.consult_contactNameEdit)
	private EditText nameInput;
	/**
	 * Public and used as the type in both the order request and the follow-up request; it stays 2
	 * unless changed from outside.
	 */
	public int payType = 2;
	/**
	 * Default title and description text, replaced only through setPayTitle and setPayDescription.
	 */
	private String payTitle = "测试支付标题";// 支付标题
	private String payDescription = "测试支付内容描述";// 支付内容

	// 接口回调
	private RequestCallback2 payResponseListener = new ConsultPayResponseCallback(this, this);
	private RequestCallback2 financialResponseListener = new ConsultPaySubmitCallback(this, this);
	/**
	 * Sent as the id of the follow-up request on a success broadcast; no code in this class
	 * assigns it, so it is 0 unless set from outside.
	 */
	public long submitId;

	LoadingHelper loadingHelper;
	public AlipayPayment.PayCallback paymentCallback = new ConsultPayResultListener(this);
	/**
	 * True from a sent order until a failure broadcast or a cancelled loading dialog; while set,
	 * submitPayRequest returns without sending.
	 */
	public boolean paying;
	WXPayReceiver wxPayReceiver;

	// 供回调类访问的方法
	public static CheckBox getAgreeBox(ConsultPayActivity activity) {
		return activity.agreeBox;
	}

	public static String setPayTitle(ConsultPayActivity activity, String title) {
		activity.payTitle = title;
		return title;
	}

	public static void callSubmitFinancialRequest(ConsultPayActivity activity, int action, int type, long id) {
		activity.submitFinancialRequest(action, type, id);
	}

	public static CheckBox getOptionBox(ConsultPayActivity activity) {
		return activity.optionBox;
	}

	public static String setPayDescription(ConsultPayActivity activity, String description) {
		activity.payDescription = description;
		return description;
	}

	public static double getAmount(ConsultPayActivity activity) {
		return activity.amount;
	}

	public static String getBusinessName(ConsultPayActivity activity) {
		return activity.businessName;
	}

	public static String getPayTitle(ConsultPayActivity activity) {
		return activity.payTitle;
	}

	public static String getPayDescription(ConsultPayActivity activity) {
		return activity.payDescription;
	}

	public static EditText getNameInput(ConsultPayActivity activity) {
		return activity.nameInput;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflateContent(R.layout.activity_consultation_pay_header);
		ViewInjector.inject(this, view);
		setTitleBarMode(4099);
		setTitle("确认支付");
		// A null or non-numeric "money" extra makes Double.valueOf throw, which triggers finish().
		String temp = getIntent().getStringExtra("money");
		try {
			amount = Double.valueOf(temp);
		} catch (Exception e) {
			this.finish();
		}
		businessName = getIntent().getStringExtra("businessName");
		businessType = getIntent().getIntExtra("businessType", 0);

		loadingHelper = new LoadingHelper(this);
		
		wxPayReceiver = new WXPayReceiver();
		// One receiver instance is registered under two filters, and onReceive tells the two
		// actions apart by the intent action.
		BroadcastManagerWrapper.getInstance(this).registerReceiver(wxPayReceiver, new IntentFilter("com.gartenix.quicka.WX_SUCCESS_ACTION"));
		BroadcastManagerWrapper.getInstance(this).registerReceiver(wxPayReceiver, new IntentFilter("com.gartenix.quicka.WX_FAILED_ACTION"));
		initViews(view);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastManagerWrapper.getInstance(this).unregisterReceiver(wxPayReceiver);
	}

	private void initViews(View view) {
		// Requires AppConfig.currentUser to be non-null.
		accountText.setText("当前账号：" + AppConfig.currentUser.getMobile());
		businessNameText.setText(businessName);
		amountText.setText("￥" + amount + "元");
		optionBox.setOnCheckedChangeListener(new ConsultPayTypeOneCheckListener(this));
		agreeBox.setOnCheckedChangeListener(new ConsultPayTypeTwoCheckListener(this));
		// Set after the listeners are attached, so ConsultPayTypeTwoCheckListener sees the change
		// if the layout starts the box unchecked.
		agreeBox.setChecked(true);
	}

	/**
	 * 高亮显示字符串
	 *
	 * @param key  关键字
	 * @param text 需要设置的字符串
	 */
	private SpannableStringBuilder highlightText(String key, String text) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// A key not found in the text falls back to start 0 and colours key.length() characters,
		// e.g. key "VIP" absent from "Gold card" colours "Gol".
		int start = text.indexOf(key);
		if (start == -1)
			start = 0;
		// 设置指定位置的前景色
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#27C3DC")), start, start + key.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	/**
	 * 支付
	 *
	 * @param view
	 */
	@OnClick(R.id.button1)
	public void pay(View view) {
		// An empty name shows a toast and sends nothing; a name of only spaces counts as entered.
		if( nameInput.getText().toString().length()<=0)
		{
			 ToastUtil.showLongToast(getApplicationContext(), "请输入联系人姓名");
		}
		else
		{
			// Sends action code 3 with the current payType and the amount parsed in onCreate.
			submitPayRequest(3, payType, amount);
		}
	}

	/**
	 * 请求对象
	 *
	 * @param action 操作类型
	 * @param type   支付类型
	 * @param amount 支付金额
	 */
	private void submitPayRequest(int action, int type, double amount) {
		if (paying == true) {// 如果正在支付，不需要再点击支付
			return;
		}
		PayRequest request = new PayRequest();
		request.getQuery().setAction(QueryAction.fromValue(action));
		request.getQuery().setType(type);
		request.getQuery().setAmount(amount);
		request.getQuery().setName(nameInput.getText().toString());
		// The business type from the detail screen goes out as the goods id: 31 to 35, or 0 if the
		// extra was missing.
		request.getQuery().setGoods_id(businessType);
		try {
			String responseData = PacketCodec.toJson(request);
			// paying and the loading view are set only after encode and send return normally; an
			// exception leaves paying false, so the user can press pay again.
			apiClient.send(responseData, payResponseListener, 0);
			paying = true;
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void submitFinancialRequest(int action, int type, long id) {
		FinancialSubmitRequest request = new FinancialSubmitRequest();
		request.getQuery().setAction(QueryAction.fromValue(action));
		request.getQuery().setType(type);
		request.getQuery().setId(id);
		try {
			// 先创建加密字符串，
			String key = EmailValidator.md5(MApplication.getSessionToken())
					+ EmailValidator.md5("" + id);
			String nameSpace = request.getNameSpace();
			if (nameSpace == null || nameSpace.length() <= 0) {
				nameSpace = "FinancialSubmit";
			}
			key += nameSpace;
			key = EmailValidator.md5(key);
			request.getQuery().setMx5(key);
			String responseData = PacketCodec.toJson(request);
			apiClient.send(responseData, financialResponseListener, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An inner class, so onReceive can call the activity's methods and change its fields directly.
	 */
	public class WXPayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// On success paying stays true and the loading view stays shown; only the failure
			// branch clears them here.
			if (action.equals("com.gartenix.quicka.WX_SUCCESS_ACTION")) {
				ToastUtil.showLongToast(getApplicationContext(), "支付成功");
				submitFinancialRequest(3, payType, submitId);
			} else if (action.equals("com.gartenix.quicka.WX_FAILED_ACTION")) {
				ToastUtil.showLongToast(getApplicationContext(), "支付失败");
				paying = false;
				hideLoading();
			}
		}
	}

	@Override
	public void onLoadingCancelled() {
		paying = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (AppUtils.isKeyboardActive(this)) {
				AppUtils.hideKeyboard(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}
}
