/*
 * Forwards a row tap to the adapter's item listener, if one is set, passing a null parent and the
 * row position as both the position and the id.
 */
package unnamed;

import android.view.View;

class SelectableItemClickListener implements View.OnClickListener{
    final int position;
    final SelectableListAdapter adapter;

    SelectableItemClickListener(SelectableListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(null, v, position, position);
        }
    }
}
