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
	 * The two-way listener. The view calls onPullDownToRefresh for a pull from the start and
	 * onPullUpToRefresh for a pull from the end. The project's listeners name these two callbacks
	 * in three ways (onPullDownToRefresh/onPullUpToRefresh, onRefresh/onLoadMore,
	 * onPullDown/onPullUp), so each name is a default method that hands on to the next, and a
	 * listener overrides the pair it uses.
	 */
	interface OnRefreshListener<V extends View> extends bny.f<V> {
		@Override
		default void onPullDownToRefresh(PullToRefresh<V> refreshView) {
			onRefresh(refreshView);
		}

		@Override
		default void onPullUpToRefresh(PullToRefresh<V> refreshView) {
			onLoadMore(refreshView);
		}

		default void onRefresh(PullToRefresh<V> refreshView) {
			onPullDown(refreshView);
		}

		default void onLoadMore(PullToRefresh<V> refreshView) {
			onPullUp(refreshView);
		}

		default void onPullDown(PullToRefresh<V> refreshView) {
		}

		default void onPullUp(PullToRefresh<V> refreshView) {
		}
	}
}
