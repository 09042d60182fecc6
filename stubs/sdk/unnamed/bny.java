/*
 * Stand-in for the pull-to-refresh library (Android-PullToRefresh), which no registry serves with
 * the members this code calls. "bny" is the scrambled name under which one caller reaches two
 * member types of the library's base view: the two-way listener (f) and the pull modes (b). The
 * class holds just those; PullToRefreshBase does the work.
 */
package unnamed;

import android.view.View;

public final class bny {
	private bny() {
	}

	/** Two-way refresh listener. PullToRefresh.OnRefreshListener extends it. */
	public interface f<V extends View> {
		/** A pull from the start (top) was released. */
		void onPullDownToRefresh(PullToRefresh<V> refreshView);

		/** A pull from the end (bottom) was released. */
		void onPullUpToRefresh(PullToRefresh<V> refreshView);
	}

	/** The pull modes under this name; the values are PullToRefresh.Mode. */
	public static final class b {
		public static final PullToRefresh.Mode PULL_FROM_END = PullToRefresh.Mode.PULL_FROM_END;

		private b() {
		}
	}
}
