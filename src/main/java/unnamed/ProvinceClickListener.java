/*
 * Handles a click in the area picker's province list. It records the position, reports the
 * province id, and resets the city column to a single "全区" entry tied to that province.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

class ProvinceClickListener implements RegionAdapter.OnItemClickListener {
	final AreaPickerView owner;

	ProvinceClickListener(AreaPickerView instance) {
		owner = instance;
	}

	@Override
	public void onItemClick(View view, int position) {
		owner.provinceIndex = position;
		// Without a listener, only the index changes: no id is reported and the city list keeps
		// its current items.
		if (owner.listener != null) {
			int provinceId = owner.provinceAdapter.getItem(position).getId();
			owner.listener.onProvinceSelected(provinceId);
			// The placeholder carries the province id, so choosing it before any cities arrive
			// still reports that province.
			ArrayList<RegionItem> all = new ArrayList<RegionItem>();
			RegionItem i = new RegionItem();
			i.setId(provinceId);
			i.setName("全区");
			all.add(0, i);
			owner.cityAdapter.setItems(all);
		}
	}

}
