/*
 * Base activity that gives subclasses a title bar above a content frame. onCreate sets the shell
 * layout through initLayout, finds the frame and the bar, and connects the bar's four clickable
 * areas to listener classes. Subclasses then add their own layout with inflateContent and adjust
 * the bar with the setters and setTitleBarMode, overriding the empty click hooks as needed.
 * Between onStart and onStop it listens for the app's network-state broadcast and shows a toast
 * when there is no connection.
 */
package com.gartenix.quicka.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.gartenix.quicka.R;
import com.gartenix.quicka.receiver.NetworkStateReceiver;
import com.gartenix.quicka.view.TitleBarView;

import unnamed.LoadingBaseActivity;
import unnamed.TitleBarBackClickListener;
import unnamed.TitleBarFirstClickListener;
import unnamed.TitleBarSecondClickListener;
import unnamed.TitleBarThirdClickListener;
import unnamed.ToastHelper;

public class BaseTitleBarActivity extends LoadingBaseActivity {
	protected FrameLayout contentContainer;

	private NetReceiver netReceiver;

	public TitleBarView titleBar;

	public static final int MODE_DEFAULT = 4097;
	public static final int MODE_RIGHT_ONLY = 4098;
	public static final int MODE_LEFT_ONLY = 4099;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the lookups below; an overriding initLayout must still provide the
		// contentContainer and titleBar ids.
		initLayout();
		contentContainer = (FrameLayout) findViewById(R.id.contentContainer);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.leftButton.setOnClickListener(new TitleBarBackClickListener(this));
		titleBar.subtitleView.setOnClickListener(new TitleBarFirstClickListener(this));
		titleBar.infoLayout.setOnClickListener(new TitleBarSecondClickListener(this));
		titleBar.rightButton.setOnClickListener(new TitleBarThirdClickListener(this));
	}

	protected void initLayout() {
		setContentView(R.layout.activity_title_bar);
	}

	public void setIconVisible(boolean visible) {
		titleBar.avatarView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	
	public void setConfirmVisible(boolean visible) {
		titleBar.subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	
	public void setIconResource(int resId) {
		titleBar.avatarView.setImageResource(resId);
	}

	public void setIconDrawable(Drawable drawable) {
		titleBar.avatarView.setImageDrawable(drawable);
	}

	public void setIconBitmap(Bitmap bitmap) {
		titleBar.avatarView.setImageBitmap(bitmap);
	}

	
	/**
	 * Hides the title even when view is null. Each call adds one more view to the container
	 * instead of replacing the last one.
	 */
	public void replaceCenterView(View view) {
		titleBar.titleView.setVisibility(View.GONE);
		if (view != null) {
			titleBar.buttonContainer.setVisibility(View.VISIBLE);
			titleBar.buttonContainer.addView(view);
		}
	}

	/**
	 * The subtitle is hidden even when drawable is null.
	 */
	public void setRightDrawable(Drawable drawable) {
		titleBar.subtitleView.setVisibility(View.GONE);
		if (drawable != null) {
			titleBar.rightButton.setVisibility(View.VISIBLE);
			titleBar.rightButton.setImageDrawable(drawable);
		}
	}

	public void setRightResource(int resourcId) {
		setRightDrawable(getResources().getDrawable(resourcId));
	}

	/**
	 * MODE_DEFAULT leaves infoLayout untouched, and an unknown mode changes nothing.
	 */
	public void setTitleBarMode(int mode) {
		switch (mode) {
		case MODE_DEFAULT:
			titleBar.leftButton.setVisibility(View.VISIBLE);
			titleBar.avatarView.setVisibility(View.GONE);
			titleBar.subtitleView.setVisibility(View.VISIBLE);
			break;
		case MODE_RIGHT_ONLY:
			titleBar.leftButton.setVisibility(View.GONE);
			titleBar.infoLayout.setVisibility(View.VISIBLE);
			titleBar.subtitleView.setVisibility(View.GONE);
			break;
		case MODE_LEFT_ONLY:
			titleBar.leftButton.setVisibility(View.VISIBLE);
			titleBar.infoLayout.setVisibility(View.GONE);
			titleBar.subtitleView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Writes to the custom bar rather than the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleBar.titleView.setText(title);
	}

	public void setTitleVisible(boolean visible) {
		titleBar.titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setConfirmText(CharSequence text) {
		titleBar.subtitleView.setText(text);
	}

	public void onAddClick() {
	}

	public void onCancelClick() {
	}

	public void onConfirmClick() {
	}

	public void onBackClick() {
		onBackPressed();
	}

	/**
	 * Inflates with no parent, then fills the container. Call it only after super.onCreate has set
	 * contentContainer; the returned view is what callers search for their widgets.
	 */
	public View inflateContent(int layoutId) {
		View view = getLayoutInflater().inflate(layoutId, null);
		if (view != null) {
			return addContentView(view);
		}
		return null;
	}

	public View addContentView(View view) {
		contentContainer.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return view;
	}

	public TitleBarView getTitleBar() {
		return titleBar;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is registered in each onStart and that same instance is unregistered in
		// onStop, so registrations stay paired.
		netReceiver = new NetReceiver();
		registerReceiver(netReceiver, new IntentFilter("com.gartenix.quicka.NetworkStateReceiver"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(netReceiver);
	}

	public class NetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast only triggers a check; the connection state itself comes from
			// NetworkStateReceiver.isConnected.
			if (!NetworkStateReceiver.isConnected(context)) {
				ToastHelper.show(context, "网络出错了，请检查网络", R.id.contentContainer);
			}
		}
	}
}
