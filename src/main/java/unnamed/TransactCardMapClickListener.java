/*
 * Hides the soft keyboard whenever the map is tapped, without the active-keyboard check the search
 * listeners make; the tapped coordinates are ignored.
 */
package unnamed;

import com.gartenix.quicka.activity.TransactCardActivity;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

public class TransactCardMapClickListener implements AMap.OnMapClickListener {
    final TransactCardActivity activity;

    public TransactCardMapClickListener(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        AppUtils.hideKeyboard(activity.getActivity());
    }
}
