/*
 * Stand-in for the pull-to-refresh library (Android-PullToRefresh), which no registry serves with
 * the members this code calls. A pull-to-refresh wrapper around a GridView; the work is in
 * unnamed.PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.PullToRefreshBase;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}
}
