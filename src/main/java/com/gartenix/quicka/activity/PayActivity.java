/*
 * Collects a top-up amount and a payment method, sends a pay request, and after a success
 * broadcast sends a signed follow-up request. onCreate reads the "type" and "money" extras,
 * registers one receiver for a success action and a failure action, and builds the views from
 * those extras. pay() checks the amount and the method, then calls requestPay, which the
 * requesting flag blocks until loading is cancelled or a failure broadcast arrives. A success
 * broadcast calls submitFinancialRequest with the current type, method and goodsId. Static
 * accessors let code outside the class read or write the private fields.
 */
package com.gartenix.quicka.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.packet.FinancialSubmitRequest;
import com.gartenix.business.packet.PayRequest;
import com.gartenix.quicka.R;
import com.gartenix.quicka.common.MApplication;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import unnamed.BroadcastManagerWrapper;
import unnamed.AmountTextWatcher;
import unnamed.AppUtils;
import unnamed.QueryAction;
import unnamed.FinancialSubmitCallback;
import unnamed.JsonUtil;
import unnamed.LoadingHelper;
import unnamed.PayBalanceCheckListener;
import unnamed.AlipayPayment;
import unnamed.PayResponseCallback;
import unnamed.PayStatusListener;
import unnamed.PayWechatCheckListener;
import unnamed.EmailValidator;
import unnamed.RequestCallback2;
import unnamed.ToastUtil;
import unnamed.ViewInjector;

public class PayActivity extends BaseTitleBarActivity {

	@ViewInject(R.id.check_pay_type_wechat)
	private CheckBox secondaryPayCheckBox;
	@ViewInject(R.id.check_pay_type_balance)
	private CheckBox primaryPayCheckBox;
	@ViewInject(R.id.et_pay_amount)
	private EditText amountEdit;
	/**
	 * Amount actually sent, set in pay(): parsed from the edit field when money is 0, otherwise
	 * copied from money.
	 */
	private double payAmount;

	private String payTitle = "测试支付标题";
	private String payDescription = "测试支付内容描述";

	public TextView hintText;
	TextView tipText;
	LinearLayout payTypeLayout;

	/**
	 * Intent extra "type", default 0; 1 and 2 choose fixed layouts in setupPayTypeViews, any other
	 * value shows the method chooser, and pay() turns every value except 1 into 2.
	 */
	public int payType;
	/**
	 * Intent extra "money", default 0; zero lets the user type an amount, any other value locks
	 * the field to this preset.
	 */
	public int money;
	public long goodsId;
	/**
	 * Zero means no method is chosen and pay() stops with a toast; no method of this class assigns
	 * it.
	 */
	public int paymentMethod;
	/**
	 * Set once a pay request has been sent and blocks further requests; cleared by
	 * onLoadingCancelled and by a failure broadcast.
	 */
	public boolean requesting;
	LoadingHelper paymentHelper;
	private RequestCallback2 payCallback = new PayResponseCallback(this, this);;
	private RequestCallback2 financialCallback = new FinancialSubmitCallback(this, this);

	WXPayReceiver payReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View content = inflateContent(R.layout.activity_pay);
		ViewInjector.inject(this, content);
		payType = getIntent().getIntExtra("type", 0);
		money = getIntent().getIntExtra("money", 0);
		paymentHelper = new LoadingHelper(this);
		payReceiver = new WXPayReceiver();
		// The same receiver object is registered under two filters, one per action, and onReceive
		// tells them apart by the action string.
		BroadcastManagerWrapper.getInstance(this).registerReceiver(payReceiver, new IntentFilter("com.gartenix.quicka.WX_SUCCESS_ACTION"));
		BroadcastManagerWrapper.getInstance(this).registerReceiver(payReceiver, new IntentFilter("com.gartenix.quicka.WX_FAILED_ACTION"));
		initViews(content);
		hideActionButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastManagerWrapper.getInstance(this).unregisterReceiver(payReceiver);
	}
	private void initViews(View content) {
		payTypeLayout = (LinearLayout) content.findViewById(R.id.ll_pay_type);
		tipText = (TextView) content.findViewById(R.id.tv_pay_amount_text);
		hintText = (TextView) content.findViewById(R.id.tv_pay_amount_hint);
		amountEdit = (EditText) content.findViewById(R.id.et_pay_amount);
		// The watcher is attached before setupPayTypeViews, so the preset text written there for a
		// non-zero money also passes through it.
		setupAmountWatcher();
		setupPayTypeViews();
		primaryPayCheckBox.setOnCheckedChangeListener(new PayBalanceCheckListener(this));
		secondaryPayCheckBox.setOnCheckedChangeListener(new PayWechatCheckListener(this));
		// Runs after both listeners are attached, so if this call changes the check state the
		// balance listener sees it.
		primaryPayCheckBox.setChecked(true);
	}

	private void setupPayTypeViews() {
		// Type 1 and type 2 hide the method row and show a fixed tip; only type 1 also changes the
		// amount hint.
		if (payType == 1) {
			setTitle("余额充值");
			payTypeLayout.setVisibility(View.INVISIBLE);
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("余额仅用于抢单和购买神器时钟");
			amountEdit.setHint("充值金额");
		} else if (payType == 2) {
			setTitle("充值水晶");
			payTypeLayout.setVisibility(View.INVISIBLE);
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("1水晶=1RMB，水晶仅用于悬赏和购买商品");
		} else {
			setTitle("充值水晶");
			payTypeLayout.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.GONE);
		}
		// With a preset money the field becomes non-focusable and shows a formatted label instead
		// of a bare number, which is why pay() reads money rather than the text in that case.
		if (money == 0) {
			amountEdit.setFocusable(true);
		} else {
			amountEdit.setFocusable(false);
			// setFilters replaces any earlier filters with a single 20-character limit.
			amountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			// For money = 5 this gives "5.00".
			String amount = String.format("%.2f", (double) money);
			String payText = "支付金额：" + "\u2000" + amount + "\u2000元";
			amountEdit.setText(highlightAmount(amount, payText));
			amountEdit.getPaint().setFakeBoldText(true);
		}
	}

	private SpannableStringBuilder highlightAmount(String amount, String text) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		int start = text.indexOf(amount);
		if (start == -1) {
			start = 0;
		}
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#27C3DC")), start, start + amount.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	private void setupAmountWatcher() {
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
	}

	private void hideActionButton() {
		getTitleBar().actionButton.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.btn_make_pay)
	public void pay(View view) {
		// A blank or non-numeric entry makes parseDouble throw, so payAmount falls to 0 and the
		// check below rejects it.
		if (money == 0) {
			try {
				payAmount = Double.parseDouble(amountEdit.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
				payAmount = 0;
			}
		} else {
			payAmount = money;
		}
		// Anything below one cent fails, for example 0.005; the method check only runs once the
		// amount passes.
		if (payAmount < 0.01) {
			ToastUtil.showToast(getApplicationContext(), "充值金额必须大于0.01元");
		} else if(paymentMethod == 0){
			ToastUtil.showToast(getApplicationContext(), "请选择支付方式");
		}else {
			// Every type except 1 is sent as 2, for example the type 3 that PebbleStoreActivity
			// passes.
			payType = payType != 1 ? 2 : 1;
			requestPay(payType, paymentMethod, payAmount);
		}
	}

	private void requestPay(int type, int paymentMethod, double payAmount) {
		// A repeated tap while a request is pending does nothing.
		if (!requesting) {
			PayRequest request = new PayRequest();
			request.getQuery().setAction(QueryAction.get(type));
			request.getQuery().setType(paymentMethod);
			request.getQuery().setAmount(payAmount);
			try {
				String json = JsonUtil.toJson(request);
				apiClient.send(json, payCallback, 0);
				// The flag and the loading view are set only after send returns without throwing;
				// on an exception the flag stays false and another tap can retry.
				requesting = true;
				showLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Not guarded by requesting; each call builds and sends a new request whose id is also folded
	 * into the hash below.
	 */
	private void submitFinancialRequest(int type, int paymentMethod, long id) {
		FinancialSubmitRequest request = new FinancialSubmitRequest();
		request.getQuery().setAction(QueryAction.get(type));
		request.getQuery().setType(paymentMethod);
		request.getQuery().setId(id);
		try {
			// signature: md5(md5(token) + md5(id) + namespace)
			String string = EmailValidator.md5(MApplication.getSessionToken()) + EmailValidator.md5("" + id);
			String namespace = request.getNameSpace();
			// A null or empty namespace falls back to a fixed name so the hashed string always
			// ends with a non-empty part.
			if (namespace == null || namespace.length() <= 0) {
				namespace = "FinancialSubmit";
			}
			string += namespace;
			// setMx5 receives the outer hash of the joined string.
			request.getQuery().setMx5(EmailValidator.md5(string));
			String json = JsonUtil.toJson(request);
			apiClient.send(json, financialCallback, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingCancelled() {
		requesting = false;
	}
	
	/**
	 * Handles both registered actions; the success branch leaves requesting set and the loading
	 * view shown, while the failure branch clears both.
	 */
	public class WXPayReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.gartenix.quicka.WX_SUCCESS_ACTION")) {
				ToastUtil.showToast(getApplicationContext(), "支付成功");
				// Passes the activity's current payType, paymentMethod and goodsId fields, so
				// payType is the value already turned into 1 or 2 by pay().
				submitFinancial(PayActivity.this, payType, paymentMethod, goodsId);
			} else if (action.equals("com.gartenix.quicka.WX_FAILED_ACTION")) {
				ToastUtil.showToast(getApplicationContext(), "支付失败");
				requesting = false;
				hideLoading();
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (AppUtils.isKeyboardActive(PayActivity.this)) {
				AppUtils.hideKeyboard(PayActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Static accessors like this one let code outside the class reach private fields through a
	 * given instance.
	 */
	public static CheckBox getSecondaryPayCheckBox(PayActivity payActivity) {
		return payActivity.secondaryPayCheckBox;
	}

	/**
	 * Assigns the title and returns the same value, so the call can be used as an expression.
	 */
	public static String setPayTitle(PayActivity payActivity, String payTitle) {
		payActivity.payTitle = payTitle;
		return payTitle;
	}

	public static void submitFinancial(PayActivity payActivity,int payType,int paymentMethod,long goodsId) {
		payActivity.submitFinancialRequest(payType,paymentMethod,goodsId);
	}

	public static CheckBox getPrimaryPayCheckBox(PayActivity payActivity) {
		return payActivity.primaryPayCheckBox;
	}

	public static String setPayDescription(PayActivity payActivity, String payDescription) {
		payActivity.payDescription = payDescription;
		return payDescription;
	}

	public static EditText getAmountEdit(PayActivity payActivity) {
		return payActivity.amountEdit;
	}

	public static double getPayAmount(PayActivity payActivity) {
		return payActivity.payAmount;
	}
	public static String getPayTitle(PayActivity payActivity) {
		return payActivity.payTitle;
	}
	public static String getPayDescription(PayActivity payActivity) {
		return payActivity.payDescription;
	}
	/**
	 * Listener built with this activity and exposed as a public field for payment status
	 * callbacks.
	 */
	public AlipayPayment.PayCallback requestListener = new PayStatusListener(this);
}
