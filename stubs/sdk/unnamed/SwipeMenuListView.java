/*
 * Stand-in for the swipe-menu list library (SwipeMenuListView), which no registry serves; its
 * package was lost in this tree, and the code names it unnamed.SwipeMenuListView.
 *
 * A ListView whose rows each carry a menu strip built by the MenuCreator (one button per
 * SwipeMenuItem). Swiping a row to the left opens its menu, to the right closes it; openMenu(int)
 * and closeMenu() do the same. A click on a button closes the menu and calls
 * OnMenuItemClickListener.onMenuItemClick(row position, menu, button index).
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** The return value is not used: the menu is closed before the call. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private final int touchSlop;
	private MenuCreator menuCreator;
	private int menuViewId = View.NO_ID;
	private OnMenuItemClickListener onMenuItemClickListener;
	private int openPosition = INVALID_POSITION;
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * @param menuViewId the id each row's menu strip gets, so a row's menu can be looked up
	 */
	public void setMenuCreator(MenuCreator menuCreator, int menuViewId) {
		this.menuCreator = menuCreator;
		this.menuViewId = menuViewId;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	/** Rows are wrapped to carry their menu; getAdapter() returns the wrapper. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** Opens the menu of the row at this adapter position (closing any other). */
	public void openMenu(int position) {
		openPosition = menuCreator == null ? INVALID_POSITION : position;
		showOpenMenu();
	}

	public void closeMenu() {
		openPosition = INVALID_POSITION;
		showOpenMenu();
	}

	private void showOpenMenu() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Row) {
				((Row) child).showMenu();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			startGesture(event);
		} else if (action == MotionEvent.ACTION_MOVE && isSwipe(event)) {
			swiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			startGesture(event);
		} else if (!swiping && action == MotionEvent.ACTION_MOVE && isSwipe(event)) {
			swiping = true;
			// The list had the touch so far: let it drop its press and pending click.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (swiping) {
			if (action == MotionEvent.ACTION_UP) {
				if (event.getX() < downX) {
					openMenu(downPosition);
				} else {
					closeMenu();
				}
				swiping = false;
			} else if (action == MotionEvent.ACTION_CANCEL) {
				swiping = false;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void startGesture(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();
		downPosition = pointToPosition((int) downX, (int) downY);
		swiping = false;
	}

	private boolean isSwipe(MotionEvent event) {
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		return menuCreator != null && downPosition != INVALID_POSITION
				&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
	}

	/** A row: the adapter's view, then the menu strip (gone unless this row's menu is open). */
	private final class Row extends LinearLayout {
		final SwipeMenu menu = new SwipeMenu();
		final LinearLayout menuStrip;
		View content;
		int position;

		Row(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			menuStrip = new LinearLayout(context);
			menuStrip.setId(menuViewId);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				menuStrip.addView(button(context, items.get(i), i),
						new LayoutParams(items.get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			}
			addView(menuStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		private TextView button(Context context, SwipeMenuItem item, final int index) {
			TextView button = new TextView(context);
			button.setText(item.getTitle());
			button.setTextColor(item.getTitleColor());
			if (item.getTitleSize() > 0) {
				button.setTextSize(item.getTitleSize());
			}
			button.setGravity(Gravity.CENTER);
			button.setBackground(item.getBackground());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenu();
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			return button;
		}

		void setContent(View view) {
			if (view == content) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			content = view;
			addView(view, 0, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}

		void showMenu() {
			menuStrip.setVisibility(position == openPosition ? VISIBLE : GONE);
		}
	}

	/** Hands everything to the app's adapter and wraps each of its views in a Row. */
	private final class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.setContent(adapter.getView(position, row.content, parent));
			row.position = position;
			row.showMenu();
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
