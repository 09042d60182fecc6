/*
 * Shows a full-screen guide image picked by the "type" intent extra. Taps on it go to a
 * GuidanceClickListener given the activity.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.gartenix.quicka.R;

import unnamed.LoadingBaseActivity;
import unnamed.GuidanceClickListener;

public class GuidanceActivity extends LoadingBaseActivity {
	
	public int guideType;
	public RelativeLayout rootLayout;
	public boolean dismissed = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// A missing extra reads as 0, which, like any value other than 1, shows the default
		// background.
		guideType = getIntent().getIntExtra("type", 0);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		//引导页图片在这里设置
		if(guideType  == 1) {
			rootLayout.setBackgroundResource(R.drawable.consumption);
		} else {
			rootLayout.setBackgroundResource(R.drawable.defaultpad);
		}
		rootLayout.setOnClickListener(new GuidanceClickListener(this));
	}

}
