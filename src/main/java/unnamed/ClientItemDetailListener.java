/*
 * Starts the apply action for a tapped row by building the host activity's ApplyClickListener
 * around that row's client.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ClientItemDetailListener implements AdapterView.OnItemClickListener {
    private final SearchClientListFragment fragment;

    ClientItemDetailListener(SearchClientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item id, not the position, is the index into visibleClients, so the adapter's ids
        // must match those indices.
        ProfileInfo profile = fragment.visibleClients.get((int) id);
        fragment.activity.new ApplyClickListener(profile).onClick(view);
    }
}
