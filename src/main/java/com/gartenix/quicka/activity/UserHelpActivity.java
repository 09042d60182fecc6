/*
 * Shows a help screen with no title bar that the user swipes through. createFragments builds a
 * back-button page and a close page, and initPager gives that list to a FragmentListAdapter on the
 * ViewPager. Each call to createFragments makes new fragment instances.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.gartenix.quicka.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackButtonFragment;
import unnamed.BaseActivity;
import unnamed.CloseFragment;
import unnamed.FragmentListAdapter;

public class UserHelpActivity extends BaseActivity {
    List<Fragment> fragments;
    ViewPager pager;
    FragmentListAdapter pagerAdapter;

    private List<Fragment> fragmentCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework requires window features to be requested before any content is
        // set, so this call must stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_help);
        // The list has to exist before initPager, because the adapter receives it.
        this.fragments = createFragments();
        initPager();
    }

    private void initPager() {
        this.pager = (ViewPager) findViewById(R.id.user_help_pager);
        pagerAdapter = new FragmentListAdapter(
                getSupportFragmentManager(), this.fragments);
        this.pager.setAdapter(pagerAdapter);
    }

    public List<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        BackButtonFragment backPage = new BackButtonFragment();
        CloseFragment closePage = new CloseFragment();
        // Insertion order sets page order: the back-button page is page 0 and the close page is
        // page 1.
        fragments.add(backPage);
        fragments.add(closePage);
        return fragments;
    }

}
