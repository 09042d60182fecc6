/*
 * Stand-in for the pull-to-refresh library (Android-PullToRefresh), which no registry serves with
 * the members this code calls; its package was lost in this tree, and some of the code names the
 * base view's type unnamed.PullToRefreshView. Its OnRefreshListener and Mode are the ones of
 * PullToRefresh. PullToRefreshBase implements it and does the work.
 */
package unnamed;

import android.view.View;

public interface PullToRefreshView<V extends View> extends PullToRefresh<V> {

	/** The pull modes under another name; the values are PullToRefresh.Mode. */
	final class RefreshMode {
		public static final Mode BOTH = Mode.BOTH;

		private RefreshMode() {
		}
	}

	/** One-way listener: called for a pull from either end. */
	interface OnGridRefreshListener<V extends View> {
		void onRefresh(PullToRefreshView<V> refreshView);
	}
}
