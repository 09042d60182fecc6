/*
 * Starts the payment flow through the map fragment's static startPay helper, with the fixed
 * arguments 1, 0 and 4101.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class MapOpenPayClickListener implements View.OnClickListener {
    private final SearchClientMapFragment mapFragment;

    public MapOpenPayClickListener(SearchClientMapFragment searchClientMapFragment) {
        this.mapFragment = searchClientMapFragment;
    }

    @Override
    public void onClick(View v) {
        // PayDialogConfirmListener calls the same helper with 2 as the second argument.
        SearchClientMapFragment.startPay(mapFragment, 1, 0, 4101);
    }
}
