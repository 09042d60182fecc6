/*
 * Shows a screen from which the user shares a card to WeChat, WeChat Moments or Weibo, through one
 * CardShareController built for the salesman account type. Clicks on the three share rows go to
 * onClick, which picks the platform. The activity also passes every activity result back to the
 * same controller. The break image closes the screen.
 */
package com.gartenix.quicka.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartenix.quicka.R;

import java.io.File;

import unnamed.CardShareController;
import unnamed.LoadingHelper;
import unnamed.SharePlatform;

public class GainPebbleActivity extends BaseTitleBarActivity implements View.OnClickListener {
	
	private ImageView qrImage;
	private LinearLayout pebbleLayout;
	private ImageView breakImage;
	private LinearLayout wxLayout;
	private LinearLayout wxCircleLayout;
	private LinearLayout weiboLayout;
	private CardShareController shareHelper;

	LoadingHelper pebbleHelper;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflateContent(R.layout.activity_gain_pebble);
		pebbleHelper = new LoadingHelper(this);
		// Views are looked up in the inflated content view, so this must run after
		// inflateContent.
		bindViews(view);
		initTitleBar();
		// Built last in onCreate, but onClick and onActivityResult both dereference it. Clicks can
		// only arrive after onCreate returns, so this order still works.
		shareHelper = CardShareController.create(this, CardShareController.ShareAccountType.SALESMAN);
	}
	
	private void initTitleBar() {
		setTitle("赚水晶");
		getTitleBar().rightButton.setVisibility(View.GONE);
	}

	private void bindViews(View view) {
		qrImage = (ImageView) view.findViewById(R.id.img_qr);
		wxLayout = (LinearLayout) view.findViewById(R.id.gain_wx);
		wxLayout.setOnClickListener(this);
		wxCircleLayout = (LinearLayout) view.findViewById(R.id.gain_wxpy);
		wxCircleLayout.setOnClickListener(this);
		weiboLayout = (LinearLayout) view.findViewById(R.id.gain_wb);
		weiboLayout.setOnClickListener(this);
		// The close image is not kept in a field, since its only job is to trigger finish through
		// onClick.
		view.findViewById(R.id.img_break).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each of the three row ids maps to exactly one platform, and ids outside the four cases
		// do nothing. A switch on R.id values needs them to be compile-time constants.
		switch (v.getId()) {
		case R.id.gain_wx:
			shareHelper.share(SharePlatform.WEIXIN);
			break;
		case R.id.gain_wxpy:
			shareHelper.share(SharePlatform.WEIXIN_CIRCLE);
			break;
		case R.id.gain_wb:
			shareHelper.share(SharePlatform.SINA);
			break;
		case R.id.img_break:
			finish();
			break;
		}
	}

	private String getStorageDirPath(Context context) {
		String rootPath;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File externalDir = context.getExternalFilesDir(null);
			if (null != externalDir) {
				rootPath = externalDir.getAbsolutePath();
			} else {
				rootPath = context.getFilesDir().getAbsolutePath();
			}
		} else {
			rootPath = context.getFilesDir().getAbsolutePath();
		}
		return rootPath;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that arrives here is also sent to the share controller, so results from
		// screens it opens are not lost.
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}
}
