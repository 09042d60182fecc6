/*
 * Handles a click in the area picker's city list by recording the clicked position in the owner
 * and passing that city item to the owner's listener, if one is set.
 */
package unnamed;

import android.view.View;

class CityClickListener implements RegionAdapter.OnItemClickListener {
	final AreaPickerView owner;

	CityClickListener(AreaPickerView instance) {
		owner = instance;
	}

	@Override
	public void onItemClick(View view, int position) {
		owner.cityIndex = position;
		if (owner.listener != null) {
			// After setCities, position 0 is the "全区" placeholder, so it reports the province-wide
			// entry.
			owner.listener.onCitySelected(owner.cityAdapter.getItem(position));
		}
	}
}
