/*
 * Hands the tapped row's item to the vote fragment's click listener, then forwards the click to
 * it. The row id is used as the index into visibleItems, so ids must match positions.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
    final BusinessListFragment owner;

    ItemSelectListener(BusinessListFragment businesslistfragment) {
        owner = businesslistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int j, long l) {
        owner.voteFragment.clickListener.bindApplyItem(owner.visibleItems.get((int)l));
        owner.voteFragment.clickListener.onClick(view);
    }
}
