/*
 * Shows a read-only receipt of a consultation payment, built from intent extras plus the current
 * user's mobile number. Pressing back in the title bar reports RESULT_OK to a caller that started
 * this screen for a result, then closes it.
 */
package com.gartenix.quicka.activity.hss;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import unnamed.AppConfig;
import unnamed.ViewInjector;

/**
 * 支付成功页面
 */
public class ConsultPayDetailActivity extends BaseTitleBarActivity {

	@ViewInject(R.id.consult_businessName)
	private TextView businessNameText;
	@ViewInject(R.id.consult_numberEdit)
	private TextView amountText;
	@ViewInject(R.id.consult_account)
	private TextView mobileText;
	@ViewInject(R.id.consult_contactNameEdit)
	private TextView contactNameText;
	@ViewInject(R.id.consult_payway)
	private TextView payWayText;
	@ViewInject(R.id.consult_paytime)
	private TextView timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflateContent(R.layout.activity_consultation_pay_header_next);
		ViewInjector.inject(this, view);
		setTitleBarMode(4099);
		setTitle("支付详情");
		businessNameText.setText(getIntent().getStringExtra("businessName"));
		// The amount is shown as passed, e.g. "9.9" becomes "￥9.9元"; a missing extra is
		// concatenated as the text "null".
		amountText.setText("￥" + getIntent().getStringExtra("money") + "元");
		contactNameText.setText(getIntent().getStringExtra("contacts_name"));
		// Requires AppConfig.currentUser to be non-null.
		mobileText.setText(AppConfig.currentUser.getMobile());
		payWayText.setText(getIntent().getStringExtra("pay_way"));
		timeText.setText(getIntent().getStringExtra("time"));
	}

	@Override
	public void onBackClick() {
		setResult(Activity.RESULT_OK);
		finish();
	}
}
