/*
 * Stand-in for the pull-to-refresh library (Android-PullToRefresh), which no registry serves with
 * the members this code calls. A pull-to-refresh wrapper around a ListView; the work is in
 * unnamed.PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.PullToRefreshBase;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}
}
