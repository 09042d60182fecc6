/*
 * Builds the single swipe action for each business list row: a fixed-colour item 75 dp wide with
 * the white title "ignore". MenuItemClickListener handles a tap on it by hiding the row.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

class SwipeMenuCreator implements MenuCreator {
    final BusinessListFragment owner;

    SwipeMenuCreator(BusinessListFragment businesslistfragment) {
        owner = businesslistfragment;
    }

    @Override
    public void create(SwipeMenu swipemenu) {
        SwipeMenuItem swipemenuitem = new SwipeMenuItem(owner.getActivity().getApplicationContext());
        swipemenuitem.setBackground(new ColorDrawable(0xffff3333));
        swipemenuitem.setWidth(owner.dipToPx(75));
        swipemenuitem.setTitle("忽略");
        swipemenuitem.setTitleColor(Color.WHITE);
        // The size is converted from 8 dp to pixels before it is passed, so at density 2.0 it
        // becomes 16.
        swipemenuitem.setTitleSize(owner.dipToPx(8));
        swipemenu.addMenuItem(swipemenuitem);
    }
}
