/*
 * Builds the single swipe button for each client row: a red button whose width and title size go
 * through the fragment's dp conversion, so they scale with screen density.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

class ClientSwipeMenuCreator implements MenuCreator {
    private final SearchClientListFragment fragment;

    ClientSwipeMenuCreator(SearchClientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu swipeMenu) {
        // getActivity() is null once the fragment is detached, so this must run while it is
        // attached.
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity().getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(0xFFFF3333));
        // set item width
        deleteItem.setWidth(fragment.dpToPx(75));
        deleteItem.setTitle("忽略");
        deleteItem.setTitleColor(Color.WHITE);
        // The title size also goes through dpToPx, so 8 becomes 16 at a density of 2.0.
        deleteItem.setTitleSize(fragment.dpToPx(8));
        // add to menu
        swipeMenu.addMenuItem(deleteItem);
    }
}
