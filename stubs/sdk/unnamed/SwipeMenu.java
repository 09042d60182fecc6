/*
 * Stand-in for the swipe-menu list library (SwipeMenuListView), which no registry serves; its
 * package was lost in this tree. The items of one row's menu, in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
