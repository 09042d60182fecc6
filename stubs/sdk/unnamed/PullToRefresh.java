/*
 * Stand-in for the pull-to-refresh library (Android-PullToRefresh), which no registry serves with
 * the members this code calls; its package was lost in this tree, and the code names the base
 * view's type unnamed.PullToRefresh. PullToRefreshBase implements it and does the work.
 */
package unnamed;

import android.view.View;

public interface PullToRefresh<V extends View> {

	/** Which pulls start a refresh. The default is PULL_FROM_START. */
	enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/**
	 * The two-way listener: the view calls onPullDownToRefresh for a pull from the start and
	 * onPullUpToRefresh for a pull from the end.
	 */
	interface OnRefreshListener<V extends View> {
		/** A pull from the start (top) was released. */
		void onPullDownToRefresh(PullToRefresh<V> refreshView);

		/** A pull from the end (bottom) was released. */
		void onPullUpToRefresh(PullToRefresh<V> refreshView);
	}
}
