/*
 * Handles the swipe menu's button. The swiped client moves from the visible list to the removed
 * list, and the adapter is told to redraw.
 */
package unnamed;

class ClientMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    private final SearchClientListFragment fragment;

    ClientMenuItemClickListener(SearchClientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Keeping the removed client lets refreshList(false) hide it again after a rebuild.
        fragment.removedClients.add(fragment.visibleClients.remove(position));
        fragment.clientAdapter.notifyDataSetChanged();
        return true;
    }
}
