package unnamed;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Takes the address of LocationHelper2's last fix and stores the fix in AppConfig, where the map
 * screens read it (CURRENT_STREET holds the latitude and CURRENT_DISTRICT the longitude), then
 * tells the helper's callback that the pass succeeded.
 */
class GeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    final LocationHelper2 owner;

    GeocodeListener(LocationHelper2 owner) {
        this.owner = owner;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        AppConfig.CURRENT_STREET = String.valueOf(LocationStore.latitude);
        AppConfig.CURRENT_DISTRICT = String.valueOf(LocationStore.longitude);
        if (rCode == 0 && result != null && result.getRegeocodeAddress() != null) {
            RegeocodeAddress address = result.getRegeocodeAddress();
            AppConfig.CURRENT_CITY = address.getCity();
            AppConfig.CURRENT_ADDRESS = address.getFormatAddress();
            AppConfig.CURRENT_AD_CODE = address.getAdCode();
        }
        if (owner.callback != null) {
            owner.callback.onLocationResult(true);
        }
    }
}
