/*
 * Stand-in for the swipe-menu list library (SwipeMenuListView), which no registry serves; its
 * package was lost in this tree. Fills the menu that a swipe on a row of SwipeMenuListView shows.
 */
package unnamed;

public interface MenuCreator {
	void create(SwipeMenu menu);
}
