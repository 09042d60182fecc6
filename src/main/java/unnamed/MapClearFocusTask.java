/*
 * A Runnable that clears focus from the map manager's search field each time it runs.
 */
package unnamed;

import com.gartenix.quicka.activity.hss.helper.MapViewManager;

public class MapClearFocusTask implements Runnable {

	final MapViewManager manager;

	public MapClearFocusTask(MapViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		MapViewManager.getSearchEditText(manager).clearFocus();
	}

}
