/*
 * Toggles a row's selection in the list adapter when the row is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ClientItemToggleListener implements AdapterView.OnItemClickListener {
    private final SearchClientListFragment fragment;

    ClientItemToggleListener(SearchClientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's id is passed as the index, so ids must match adapter positions.
        fragment.clientAdapter.toggleItem((int) id);
    }
}
