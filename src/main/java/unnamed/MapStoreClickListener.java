/*
 * Opens PebbleStoreActivity from the map fragment, passing the integer extra "store" set to 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.PebbleStoreActivity;
import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class MapStoreClickListener implements View.OnClickListener {
    private final SearchClientMapFragment mapFragment;

    public MapStoreClickListener(SearchClientMapFragment searchClientMapFragment) {
        this.mapFragment = searchClientMapFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mapFragment.getActivity(), PebbleStoreActivity.class);
        intent.putExtra("store", 2);
        // Building the Intent and starting it through the fragment both need the fragment to be
        // attached to an activity.
        mapFragment.startActivity(intent);
    }
}
