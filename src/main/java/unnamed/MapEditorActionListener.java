/*
 * Turns the keyboard's search action in the map search field into a search: it hides the keyboard
 * if active, makes the field's text the keyword, then runs onSearchSubmit.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gartenix.quicka.activity.hss.helper.MapViewManager;

public class MapEditorActionListener implements TextView.OnEditorActionListener {

	final MapViewManager manager;

	public MapEditorActionListener(MapViewManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (AppUtils.isKeyboardActive(MapViewManager
					.getHostActivity(manager))) {
				AppUtils.hideKeyboard(MapViewManager.getHostActivity(manager));
			}
			MapViewManager.setKeyword(manager, MapViewManager
					.getSearchEditText(manager).getText().toString());
			manager.onSearchSubmit();
			handled = true;
		}

		// Any other action returns false, leaving it to the default handling.
		return handled;
	}

}
