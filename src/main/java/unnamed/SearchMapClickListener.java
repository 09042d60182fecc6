/*
 * Map click listener that hides the soft keyboard whenever the map is tapped, so the keyboard
 * stops covering the map.
 */
package unnamed;

import com.gartenix.quicka.activity.SearchClientActivity;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

public class SearchMapClickListener implements AMap.OnMapClickListener {
   final SearchClientActivity activity;

   public SearchMapClickListener(SearchClientActivity act) {
      activity = act;
   }

   @Override
   public void onMapClick(LatLng point) {
      AppUtils.hideKeyboard(activity.getActivity());
   }
}
