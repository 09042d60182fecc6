/*
 * Stand-in for the pull-to-refresh library (Android-PullToRefresh), which no registry serves with
 * the members this code calls. A pull-to-refresh wrapper around a ListView; the work is in
 * unnamed.PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
		ListView list = new ListView(context, attrs);
		// The library's loading header is the list's first row, so item positions start at 1.
		list.addHeaderView(new View(context), null, false);
		return list;
	}
}
