/*
 * The swipe menu action moves the row out of visibleItems into removedItems, so updateList(false)
 * keeps it hidden after a rebuild.
 */
package unnamed;

class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final BusinessListFragment owner;

    MenuItemClickListener(BusinessListFragment businesslistfragment) {
        owner = businesslistfragment;
    }

    @Override
    public boolean onMenuItemClick(int i, SwipeMenu swipemenu, int j) {
        owner.removedItems.add(owner.visibleItems.remove(i));
        owner.adapter.notifyDataSetChanged();
        return true;
    }
}
