/*
 * Stand-in for the base view of the pull-to-refresh library (Android-PullToRefresh), which no
 * registry serves with the members this code calls; its package was lost in this tree, and the
 * code names it unnamed.PullToRefreshBase (and reaches the same view as PullToRefresh and
 * PullToRefreshView).
 *
 * A FrameLayout holding the refreshable list (and the empty view once one is set). A vertical drag
 * that starts with the list at its top (or bottom) and is released after PULL_DISTANCE_DP starts a
 * refresh: isRefreshing() turns true and the listener is called, until onRefreshComplete().
 * refreshFromStart() and refreshFromEnd() start a refresh as such a pull would.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshBase<V extends AbsListView> extends FrameLayout implements PullToRefreshView<V> {

	/** One-way listener: called for a pull from either end. */
	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Two-way listener. */
	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public static final int PULL_DISTANCE_DP = 64;

	private static final int NO_PULL = 0;
	private static final int PULL_START = 1;
	private static final int PULL_END = 2;

	private final V refreshableView;
	private final int touchSlop;
	private final float pullDistance;
	private Mode mode = Mode.PULL_FROM_START;
	/** One of the four listener types the setOnRefreshListener overloads take. */
	private Object listener;
	private boolean refreshing;
	private View emptyView;
	private float downX;
	private float downY;
	private int pull = NO_PULL;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
		// The list takes the layout's attributes too (divider, numColumns...), but not its id.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract V createRefreshableView(Context context, AttributeSet attrs);

	public final V getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != null) {
			this.mode = mode;
		}
	}

	public final void setOnRefreshListener(PullToRefresh.OnRefreshListener<V> listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener<V> listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<V> listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(OnGridRefreshListener<V> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the refresh the listener was called for; a new pull can start one again. */
	public final void onRefreshComplete() {
		refreshing = false;
	}

	/**
	 * Starts a refresh as a released pull from the start (top) would.
	 *
	 * @return false, and nothing is called, while refreshing or when the mode is PULL_FROM_END
	 */
	public final boolean refreshFromStart() {
		return startRefresh(false);
	}

	/**
	 * Starts a refresh as a released pull from the end (bottom) would.
	 *
	 * @return false, and nothing is called, while refreshing or when the mode is PULL_FROM_START
	 */
	public final boolean refreshFromEnd() {
		return startRefresh(true);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	/**
	 * Shows emptyView in place of the list while the adapter is empty. The view is moved into this
	 * layout (out of any parent it has); an earlier empty view is taken out.
	 */
	public void setEmptyView(View emptyView) {
		if (this.emptyView != null && this.emptyView != emptyView && this.emptyView.getParent() == this) {
			removeView(this.emptyView);
		}
		if (emptyView != null && emptyView.getParent() != this) {
			ViewParent parent = emptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(emptyView);
			}
			addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		this.emptyView = emptyView;
		refreshableView.setEmptyView(emptyView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pull == NO_PULL) {
				pull = pullOf(event);
			}
			break;
		default:
			break;
		}
		return pull != NO_PULL;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when nothing below took the touch (an empty list): keep the gesture.
			startGesture(event);
			return isEnabled();
		case MotionEvent.ACTION_MOVE:
			if (pull == NO_PULL) {
				pull = pullOf(event);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pull != NO_PULL && Math.abs(event.getY() - downY) >= pullDistance) {
				startRefresh(pull == PULL_END);
			}
			pull = NO_PULL;
			return true;
		case MotionEvent.ACTION_CANCEL:
			pull = NO_PULL;
			return true;
		default:
			return false;
		}
	}

	private void startGesture(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();
		pull = NO_PULL;
	}

	/** Which pull a move makes, if it is a vertical drag the mode allows from an edge of the list. */
	private int pullOf(MotionEvent event) {
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		if (refreshing || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return NO_PULL;
		}
		if (dy > 0 && mode != Mode.PULL_FROM_END && isAtStart()) {
			return PULL_START;
		}
		if (dy < 0 && mode != Mode.PULL_FROM_START && isAtEnd()) {
			return PULL_END;
		}
		return NO_PULL;
	}

	private boolean isAtStart() {
		V list = refreshableView;
		if (list.getVisibility() != VISIBLE || list.getCount() == 0) {
			return true;
		}
		if (list.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = list.getChildAt(0);
		return first == null || first.getTop() >= list.getPaddingTop();
	}

	private boolean isAtEnd() {
		V list = refreshableView;
		if (list.getVisibility() != VISIBLE || list.getCount() == 0) {
			return true;
		}
		if (list.getLastVisiblePosition() < list.getCount() - 1) {
			return false;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@SuppressWarnings("unchecked")
	private boolean startRefresh(boolean fromEnd) {
		if (refreshing || mode == (fromEnd ? Mode.PULL_FROM_START : Mode.PULL_FROM_END)) {
			return false;
		}
		refreshing = true;
		if (listener instanceof PullToRefresh.OnRefreshListener) {
			PullToRefresh.OnRefreshListener<V> l = (PullToRefresh.OnRefreshListener<V>) listener;
			if (fromEnd) {
				l.onPullUpToRefresh(this);
			} else {
				l.onPullDownToRefresh(this);
			}
		} else if (listener instanceof OnRefreshListener2) {
			OnRefreshListener2<V> l = (OnRefreshListener2<V>) listener;
			if (fromEnd) {
				l.onPullUpToRefresh(this);
			} else {
				l.onPullDownToRefresh(this);
			}
		} else if (listener instanceof OnRefreshListener) {
			((OnRefreshListener<V>) listener).onRefresh(this);
		} else if (listener instanceof OnGridRefreshListener) {
			((OnGridRefreshListener<V>) listener).onRefresh(this);
		}
		return true;
	}
}
