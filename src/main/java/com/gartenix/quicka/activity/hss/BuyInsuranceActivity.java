/*
 * Shows the personal fund-loss insurance page. Its apply button opens InsurancePayActivity2 and
 * finishes this screen, so going back from the payment screen skips it.
 */
package com.gartenix.quicka.activity.hss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;

public class BuyInsuranceActivity extends BaseTitleBarActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.layout_hss_buy_insurance);
		setTitleBarMode(4099);
		setTitle("个人资金损失险");
		findViewById(R.id.buy_inu_apply).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_inu_apply:
			startActivity(new Intent(this, InsurancePayActivity2.class));
			finish();
			break;
		default:
			break;
		}
	}

}
