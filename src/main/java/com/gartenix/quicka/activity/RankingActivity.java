/*
 * Shows two ranking lists as pages of a ViewPager: RankListFragment instances given the type
 * argument 1 and 2. Two radio buttons placed in the title bar's center switch pages. The
 * page-change listener checks the radio for the page shown, so swipes and taps keep each other in
 * sync.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gartenix.quicka.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import unnamed.FragmentListPagerAdapter;
import unnamed.RankListFragment;
import unnamed.ViewInjector;

public class RankingActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener {

	private RadioGroup modeGroup;
	private RadioButton firstRadio;
	private RadioButton secondRadio;
	/**
	 * Filled by ViewInjector.inject in onCreate, which must run before the click listeners or the
	 * adapter touch viewPager.
	 */
	@ViewInject(R.id.view_pager)
	private ViewPager viewPager;

	/**
	 * Static accessor that hands out the activity's pager to callers holding only the activity.
	 */
	public static ViewPager getViewPager(RankingActivity activity) {
		return activity.viewPager;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewInjector.inject(this, inflateContent(R.layout.ranking_activity));
		setConfirmVisible(false);
		// The inflated center view replaces the title bar's center, and the radio buttons are
		// found inside it, not in the content layout.
		View centerView = getLayoutInflater().inflate(R.layout.titlebar_integration_center_view, null);
		replaceCenterView(centerView);
		modeGroup = (RadioGroup) centerView.findViewById(R.id.rg_pg_ranking_left_right);
		firstRadio = (RadioButton)  centerView.findViewById(R.id.btn_pg_ranking_contribution);
		secondRadio = (RadioButton)  centerView.findViewById(R.id.btn_pg_ranking_score);
		firstRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0, true);
			}
		});
		secondRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1, true);
			}
		});
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		RankListFragment contributionCountryFragment =  new RankListFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("type",1);
		contributionCountryFragment.setArguments(bundle);
		
		RankListFragment scoreCityFragment =  new RankListFragment();
		Bundle bundle1=new Bundle();
		bundle1.putInt("type",2);
		scoreCityFragment.setArguments(bundle1);
		fragments.add( contributionCountryFragment );
		fragments.add(scoreCityFragment);
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// Only two pages exist, so any index other than 0 selects the second radio.
		if(index == 0){
			firstRadio.setChecked(true);
		} else {
			secondRadio.setChecked(true);
		}
	}

}
