/*
 * A row tap in the business list toggles that row's selection in the adapter, keyed by the row id
 * cast to int rather than by the position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener
        implements AdapterView.OnItemClickListener {
    final BusinessListFragment owner;

    ItemClickListener(BusinessListFragment businesslistfragment) {
        owner = businesslistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        owner.adapter.toggleItem((int) l);
    }
}
