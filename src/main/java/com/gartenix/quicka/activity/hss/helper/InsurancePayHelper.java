/*
 * Shared state links the steps. payType, orderId and processing are public fields that the
 * listener and callback classes read and set, and the static accessors expose the private parts to
 * them. The order is: construct with a content view, setCallback, check canPay, then pay. WeChat
 * results arrive as local broadcasts to wxReceiver, and Alipay results through payCallback.
 * release must be called to unregister the receiver.
 */
package com.gartenix.quicka.activity.hss.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;

import com.gartenix.business.packet.FinancialSubmitRequest;
import com.gartenix.business.packet.PayRequest;
import com.gartenix.quicka.R;
import com.gartenix.quicka.common.MApplication;

import unnamed.BroadcastManagerWrapper;
import unnamed.AlipayPayment;
import unnamed.EmailValidator;
import unnamed.FinancialPayCallback;
import unnamed.InsurancePayCallback2;
import unnamed.LoadingBaseActivity;
import unnamed.PacketCodec;
import unnamed.PayOptionOneListener;
import unnamed.PayOptionTwoListener;
import unnamed.PayResultListener2;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.ToastUtil;
import unnamed.WxPayHelper;

/**
 * Buys one share of the personal fund-loss insurance from a screen that holds the two pay-type
 * boxes (ck_select_alipay, ck_select_wx): Pay a=4 creates the order, the chosen wallet pays it,
 * FinancialSubmit a=3 reports it, and the callback hears of a paid order.
 */
public class InsurancePayHelper {

	/**
	 * Read back only through getSuccessListener; this class never calls it itself.
	 */
	public interface Callback {
		void onPaySuccess();
	}

	private final LoadingBaseActivity activity;
	private final CheckBox alipayBox;
	private final CheckBox wxBox;
	private Callback callback;
	/**
	 * Fixed at 1, and it is the only amount pay ever sends.
	 */
	private final double amount = 1;
	private String subject;
	private String body;

	/**
	 * 0 means no method chosen, which canPay refuses. This class never assigns it, so it stays 0
	 * until set from outside.
	 */
	public int payType;
	/**
	 * Sent as the id in the FinancialSubmit report after a WeChat success; it is only assigned
	 * outside this class.
	 */
	public long orderId;
	/**
	 * Set true once a Pay request is sent; in this class it is cleared only on a WeChat failure.
	 */
	public boolean processing;
	public AlipayPayment.PayCallback payCallback = new PayResultListener2(this);
	private final RequestCallback2 payRequestCallback;
	private final RequestCallback2 financialCallback;
	/**
	 * A success broadcast reports action 3 with the current payType and orderId. Any other action,
	 * which here can only be the failed one, clears processing and hides the loading view.
	 */
	private final BroadcastReceiver wxReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (WxPayHelper.WX_SUCCESS_ACTION.equals(intent.getAction())) {
				ToastUtil.showLongToast(activity, "支付成功");
				submitFinancial(3, payType, orderId);
			} else {
				ToastUtil.showLongToast(activity, "支付失败");
				processing = false;
				activity.dismissLoading();
			}
		}
	};

	/**
	 * contentView must contain both check boxes, or the listener setup fails on a null view. The
	 * receiver registered here stays registered until release.
	 */
	public InsurancePayHelper(LoadingBaseActivity activity, View contentView) {
		this.activity = activity;
		payRequestCallback = new InsurancePayCallback2(this, activity);
		financialCallback = new FinancialPayCallback(this, activity);
		alipayBox = (CheckBox) contentView.findViewById(R.id.ck_select_alipay);
		wxBox = (CheckBox) contentView.findViewById(R.id.ck_select_wx);
		alipayBox.setOnCheckedChangeListener(new PayOptionOneListener(this));
		wxBox.setOnCheckedChangeListener(new PayOptionTwoListener(this));
		IntentFilter filter = new IntentFilter(WxPayHelper.WX_SUCCESS_ACTION);
		filter.addAction(WxPayHelper.WX_FAILED_ACTION);
		BroadcastManagerWrapper.getInstance(activity).registerReceiver(wxReceiver, filter);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * processing blocks a second order while one is open; a missing pay type shows a "choose a pay
	 * method" toast.
	 */
	public boolean canPay() {
		if (processing) {
			return false;
		}
		if (payType == 0) {
			ToastUtil.showToast(activity, "请选择支付方式");
			return false;
		}
		return true;
	}

	/**
	 * Does not check canPay itself, so callers must. processing and the loading view are set only
	 * if send returns without throwing, so a failed send leaves the user free to retry.
	 */
	public void pay() {
		PayRequest request = new PayRequest();
		request.getQuery().setAction(QueryAction.getAction(4));
		request.getQuery().setType(payType);
		request.getQuery().setAmount(amount);
		try {
			activity.apiClient.send(PacketCodec.toJson(request), payRequestCallback, 0);
			processing = true;
			activity.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The mx5 digest is md5(md5(token) + md5("" + id) + nameSpace); for id 42 the middle part is
	 * md5("42").
	 */
	private void submitFinancial(int action, int type, long id) {
		FinancialSubmitRequest request = new FinancialSubmitRequest();
		request.getQuery().setAction(QueryAction.getAction(action));
		request.getQuery().setType(type);
		request.getQuery().setId(id);
		try {
			String nameSpace = request.getNameSpace();
			// Request strips "Request" from the class name, so FinancialSubmitRequest already
			// yields "FinancialSubmit"; the fallback only covers an empty name.
			if (nameSpace == null || nameSpace.length() <= 0) {
				nameSpace = "FinancialSubmit";
			}
			request.getQuery().setMx5(EmailValidator.md5(EmailValidator.md5(MApplication.getSessionToken())
					+ EmailValidator.md5("" + id) + nameSpace));
			activity.apiClient.send(PacketCodec.toJson(request), financialCallback, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called when the screen ends, or the receiver keeps the activity reachable.
	 */
	public void release() {
		BroadcastManagerWrapper.getInstance(activity).unregisterReceiver(wxReceiver);
	}

	// 供回调与监听类访问
	public static LoadingBaseActivity getActivity(InsurancePayHelper helper) {
		return helper.activity;
	}

	public static Callback getSuccessListener(InsurancePayHelper helper) {
		return helper.callback;
	}

	/** The box to clear when the Alipay box is checked. */
	public static CheckBox getOneCheckBox(InsurancePayHelper helper) {
		return helper.wxBox;
	}

	/** The box to clear when the WeChat box is checked. */
	public static CheckBox getTwoCheckBox(InsurancePayHelper helper) {
		return helper.alipayBox;
	}

	public static double getAmount(InsurancePayHelper helper) {
		return helper.amount;
	}

	public static void setPayLabel(InsurancePayHelper helper, String subject) {
		helper.subject = subject;
	}

	public static void setProductLabel(InsurancePayHelper helper, String body) {
		helper.body = body;
	}

	public static String getSubject(InsurancePayHelper helper) {
		return helper.subject;
	}

	public static String getBody(InsurancePayHelper helper) {
		return helper.body;
	}

	/**
	 * Only forwards to submitFinancial and shows nothing itself.
	 */
	public static void showPayResult(InsurancePayHelper helper, int action, int type, long id) {
		helper.submitFinancial(action, type, id);
	}
}
