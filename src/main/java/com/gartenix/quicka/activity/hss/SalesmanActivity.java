/*
 * Hosts the salesman home screen, where a circle menu picks one of five tabs, each shown as a
 * fragment tagged with its tab index and cached by weak reference. A tab click records previousTab
 * and currentTab, then switchFragment hides or removes the old fragment and shows or adds the one
 * from getFragment. Tab 2, the default, is only ever hidden, never removed, so its fragment keeps
 * its state. Several methods cast currentFragment to VieForBusinessFragment whenever currentTab is
 * 2. Tab clicks and the back key both depend on AppConfig.currentSalesman being set.
 */
package com.gartenix.quicka.activity.hss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hss.helper.CircleMenu;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;
import com.gartenix.quicka.view.TitleBarView;

import java.lang.ref.WeakReference;

import unnamed.AppConfig;
import unnamed.BusinessServiceFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingBaseActivity;
import unnamed.ProfileFragment;
import unnamed.SalesmanCardMoneyFragment;
import unnamed.ShareClickListener;
import unnamed.SalesmanClickListener;
import unnamed.WebViewFragment;

public class SalesmanActivity extends LoadingBaseActivity implements CircleMenu.OnMenuItemClickListener {

	protected TitleBarView titleBar;
	/**
	 * One slot per tab index, 0 to 4; once a fragment is collected, getFragment builds a new one.
	 */
	private WeakReference<Fragment>[] fragmentCache = new WeakReference[5];
	public CircleMenu circleMenu;
	public Fragment currentFragment;
	/**
	 * Starts on tab 2; previousTab stays -1 until the first click, so the first switch hides
	 * nothing.
	 */
	public int currentTab = 2;
	private int previousTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesman_activity);
		// After recreation the fragment manager restores fragments under tags "0" to "4" while the
		// cache starts empty, so they are removed here to keep getFragment from adding a second
		// copy beside each.
		if (savedInstanceState != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < fragmentCache.length; i++) {
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
				if (fragment != null) {
					transaction.remove(fragment);
				}
			}
			transaction.commit();
		}
		initViews();
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Relies on initViews having called switchFragment, so on tab 2 currentFragment is a
		// VieForBusinessFragment.
		if (currentTab == 2) {
			((VieForBusinessFragment)currentFragment).infoControl.controlPanel.updateExp();
		}
		// Menu changes are allowed only while a salesman is logged in.
		circleMenu.setCanChange(AppConfig.currentSalesman != null);
	}

	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setVisibility(View.GONE);
		titleBar.infoLayout.setVisibility(View.VISIBLE);
		titleBar.leftButton.setVisibility(View.GONE);
		titleBar.subtitleView.setVisibility(View.GONE);
		circleMenu = (CircleMenu) findViewById(R.id.circle_menu);
		circleMenu.setOnMenuItemClickListener(this);


		// The avatar loads only for status 2 with a salesman present, from the upload base URL
		// plus the stored image path.
		if (MApplication.getStatus() == 2) {
			if (AppConfig.currentSalesman != null) {
				String imagePath = "http://www.cardservice.example/uploadfiles/" + AppConfig.currentSalesman.getImagePath();
				ImageLoader.getInstance().displayImage(imagePath, titleBar.avatarView);
			}
		}

		titleBar.infoLayout.setOnClickListener(new SalesmanClickListener(this));
		titleBar.rightButton.setOnClickListener(new ShareClickListener(this));
		//默认加载home页
		switchFragment();
	}

	private void switchFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// hide previous fragment
		if (previousTab != -1 && previousTab != currentTab) {
			if (fragmentCache[previousTab] != null) {
				Fragment fragment = fragmentCache[previousTab].get();
				if (fragment != null) {
					if (fragment.isAdded()) {
						if (previousTab == 2) {
							transaction.hide(fragment);
						} else {
							transaction.remove(fragment);
						}
					}
				}
			}
		}

		// show or add the current fragment
		currentFragment = getFragment();
		if (currentFragment.isAdded()) {
			transaction.show(currentFragment);
		} else {
			transaction.add(R.id.layout_main, currentFragment, String.valueOf(currentTab));
		}
		transaction.commit();
	}

	public Fragment getFragment() {
		// get cached fragment object
		Fragment fragment = null;
		if (fragmentCache[currentTab] != null) {
			fragment = fragmentCache[currentTab].get();
			if (fragment != null) {
				return fragment;
			}
		}

		// don't have a cache, instantiate a new instance
		switch (currentTab) {
			case 0:
				fragment = new BusinessServiceFragment();
				break;
			case 1:
				fragment = new ProfileFragment();
				break;
			case 2:
				fragment = new VieForBusinessFragment();
				break;
			case 3://活动
				// The static url is set before the fragment is created.
				WebViewFragment.url = "http://www.cardservice.example/app/salesman/activity";
				fragment = new WebViewFragment();
				break;
			case 4:
				fragment = new SalesmanCardMoneyFragment();
				break;
		}
		fragmentCache[currentTab] = new WeakReference<>(fragment);
		return fragment;
	}

	/**
	 * Lets code that holds the activity open the login screen through the private method.
	 */
	public static void openLoginScreen(SalesmanActivity activity) {
		activity.startLoginActivity();
	}

	private void startLoginActivity() {
		startActivity(new Intent(this, LoginActivity3.class));
	}
//点击底部菜单标题改变

	@Override
	public void onMenuItemSelected(int position) {
		// The right button is hidden for every tab except 1, which also sets its icon.
		titleBar.rightButton.setVisibility(View.GONE);
		switch (position) {
			case 0:
				titleBar.titleView.setText("收款");
				break;
			case 1:
				titleBar.titleView.setText("赚钱");
				titleBar.rightButton.setImageResource(R.drawable.iocn_didan);
				titleBar.rightButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				titleBar.titleView.setText("抢单");
				break;
			case 3:
				titleBar.titleView.setText("活动");
				break;
			case 4:
				titleBar.titleView.setText("代理商等级");
				break;
		}
	}
//点击底部导航栏
	@Override
	public void onMenuItemClick(int position, int status) {
		// Without a logged-in salesman, any tab click opens login and the current tab stays
		// unchanged.
		if (AppConfig.currentSalesman == null) {
			startLoginActivity();
		} else {
			// The status argument doubles as the tab index; tabs 2 and 3 hide the title bar.
			if (status == 2 || status == 3) {
				titleBar.setVisibility(View.GONE);
			} else {
				titleBar.setVisibility(View.VISIBLE);
			}
			previousTab = currentTab;
			currentTab = status;
			switchFragment();
			if (status == 2) {
				((VieForBusinessFragment)currentFragment).infoControl.controlPanel.updateStats();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On tab 2 with the circle menu hidden, back resets the order panel to tab 1 and hides
			// the order fragment. Otherwise, with a salesman logged in, back sends the task to the
			// background; without one, the default back handling runs.
			if (currentTab == 2) {
				if (circleMenu.getVisibility() == View.GONE) {
					((VieForBusinessFragment) currentFragment).orderPanel.showTab(1);
					((VieForBusinessFragment)currentFragment).hideOrderFragment();
					return true;
				} else {
					if (AppConfig.currentSalesman != null) {
						moveTaskToBack(true);
						return true;
					}
				}
			} else {
				if (AppConfig.currentSalesman != null) {
					moveTaskToBack(true);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
