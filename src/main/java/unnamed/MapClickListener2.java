/*
 * Map tap handler that always hides the soft keyboard. If the info control panel is visible, it
 * also hides that panel through showPanel(false).
 */
package unnamed;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

public class MapClickListener2 implements AMap.OnMapClickListener {
    final VieForBusinessFragment fragment;
    public MapClickListener2(VieForBusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng lng) {
        VieForBusinessFragment fragment = this.fragment;
        AppUtils.hideKeyboard(fragment.getActivity());
        if (fragment.infoControl.controlPanel.isVisible()) {
            fragment.infoControl.showPanel(false);
        }
    }
}
