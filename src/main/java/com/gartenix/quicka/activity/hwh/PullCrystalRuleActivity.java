/*
 * Shows a rules screen by inflating its layout into the base title-bar activity, setting the
 * title, hiding the bar's right view, and finishing when the left image view is clicked.
 */
package com.gartenix.quicka.activity.hwh;

import android.os.Bundle;
import android.view.View;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;

public class PullCrystalRuleActivity extends BaseTitleBarActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_pullcrystal_rule);
		setupTitleBar();
	}

	private void setupTitleBar()
	{
		setTitle("推广送水晶规则");
		getTitleBar().rightView.setVisibility(View.GONE );
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only this id finishes the activity; clicks from any other view fall through to the
		// default case and do nothing.
		case R.id.leftImg:
			finish();
			break;
		default:
			break;
		}
	}
}
