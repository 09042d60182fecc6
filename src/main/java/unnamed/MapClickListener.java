/*
 * Hides the soft keyboard of the map manager's activity on every map tap; the tapped coordinates
 * are not used.
 */
package unnamed;

import com.gartenix.quicka.activity.hss.helper.MapViewManager;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

public class MapClickListener implements AMap.OnMapClickListener {

	final MapViewManager manager;

	public MapClickListener(MapViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		AppUtils.hideKeyboard(MapViewManager.getActivity(manager));
	}

}
