/*
 * Handles a row click in SimplePickerView. It maps the position into the owner's parallel labels
 * and codes arrays, records the label, and reports the code and label.
 */
package unnamed;

import android.view.View;

class ItemClickListener3 implements ChooseItemAdapter.OnItemClickListener {
	final SimplePickerView owner;

	ItemClickListener3(SimplePickerView instance) {
		owner = instance;
	}

	@Override
	public void onItemClick(View view, int position) {
		// When no listener is set, the click is ignored entirely, and selectedLabel keeps its old
		// value.
		if (owner.listener != null) {
			owner.selectedLabel = owner.labels[position];
			owner.listener.onSelect(owner.codes[position], owner.labels[position]);
		}
	}
}
