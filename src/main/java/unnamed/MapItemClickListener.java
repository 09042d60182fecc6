/*
 * Searches for a tapped dropdown suggestion: it hides the keyboard if active, sets the keyword
 * from the manager's suggestion at that position, then calls onSearchSubmit.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.hss.helper.MapViewManager;

public class MapItemClickListener implements AdapterView.OnItemClickListener {

	final MapViewManager manager;

	public MapItemClickListener(MapViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (AppUtils
				.isKeyboardActive(MapViewManager.getHostActivity(manager))) {
			AppUtils.hideKeyboard(MapViewManager.getHostActivity(manager));
		}
		// Relies on the suggestions list matching the adapter's rows index for index.
		MapViewManager.setKeyword(manager,
				MapViewManager.getSuggestions(manager).get(position));
		manager.onSearchSubmit();
	}

}
