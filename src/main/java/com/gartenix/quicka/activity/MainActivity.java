/*
 * A deprecated main screen: it shows a drawer layout with a transparent scrim and opens the left
 * drawer from the title bar's cancel button, with drawer animation handled by MainDrawerListener.
 */
package com.gartenix.quicka.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.gartenix.quicka.R;

import unnamed.MainDrawerListener;

/**
 * 主界面
 * 
 */

/**
 * 此类被弃用
 */
@Deprecated
public class MainActivity extends BaseTitleBarActivity implements View.OnClickListener{
	public DrawerLayout  drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflateContent(R.layout.activity_main);
		setTitleBarMode(4098);
		
		initDrawer(view);
	}

	private void initDrawer(View view) {
		drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_main);
		// 实现底部透明
		drawerLayout.setScrimColor(Color.TRANSPARENT);
		bindDrawerListener();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Overrides the base cancel action so that the cancel button opens the left drawer.
	 */
	@Override
	public void onCancelClick() {
		openDrawer();
	}

	public void openDrawer() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	private void bindDrawerListener() {
		// 监听抽屉执行动画
		drawerLayout.setDrawerListener(new MainDrawerListener(this));
	}
}
