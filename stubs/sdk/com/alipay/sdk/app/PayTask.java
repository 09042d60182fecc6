/*
 * Stand-in for the Alipay wallet SDK (com.alipay.sdk.app.PayTask), which no registry serves. A
 * billing service: this wallet pays no order. pay() answers, as the wallet does when the user
 * leaves it without paying, with resultStatus 6001.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Runs the payment for the signed order string; blocks, so call it off the main thread. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
