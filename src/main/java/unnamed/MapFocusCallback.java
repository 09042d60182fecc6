/*
 * Clears focus from the map search field whenever the keyboard hides, skipping this when the field
 * is null; the keyboard showing is ignored.
 */
package unnamed;

import com.gartenix.quicka.activity.hss.helper.MapViewManager;

public class MapFocusCallback implements KeyboardHeightWatcher.KeyboardListener {

	final MapViewManager manager;

	public MapFocusCallback(MapViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onKeyboardShown(int height) {

	}

	@Override
	public void onKeyboardHidden() {
		if (MapViewManager.getSearchEditText(manager) != null) {
			MapViewManager.getSearchEditText(manager).clearFocus();
		}
	}

}
