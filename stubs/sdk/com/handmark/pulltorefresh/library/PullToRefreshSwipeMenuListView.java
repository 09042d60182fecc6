/*
 * Stand-in for the pull-to-refresh library (Android-PullToRefresh), which no registry serves with
 * the members this code calls. A pull-to-refresh wrapper around unnamed.SwipeMenuListView; the
 * work is in unnamed.PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PullToRefreshBase;
import unnamed.SwipeMenuListView;

public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<SwipeMenuListView> {

	public PullToRefreshSwipeMenuListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeMenuListView(context, attrs);
	}
}
