/*
 * Handles a row click in RegionPickerView. It looks up the RegionItem at that position, stores its
 * name as the view's shown text, and reports its id and name.
 */
package unnamed;

import android.view.View;

class RegionItemClickListener implements ChooseItemAdapter.OnItemClickListener {
	final RegionPickerView owner;

	RegionItemClickListener(RegionPickerView instance) {
		owner = instance;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (owner.listener != null) {
			// The position indexes regions directly, because the adapter's names are built from
			// that same list in order.
			owner.showText = owner.regions.get(position).getName();
			owner.listener.onSelect(owner.regions.get(position).getId(), owner.showText);
		}
		
	}
}
