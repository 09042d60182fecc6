/*
 * Hides the soft keyboard, then tells the host activity to switch to the page at the map
 * fragment's selected index.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class MapSwitchPageClickListener implements View.OnClickListener {
    private final SearchClientMapFragment mapFragment;

    public MapSwitchPageClickListener(SearchClientMapFragment searchClientMapFragment) {
        this.mapFragment = searchClientMapFragment;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, so it does not stay over the page that is switched to.
        AppUtils.hideKeyboard(mapFragment.getActivity());
        SearchClientMapFragment.getActivityOf(mapFragment).switchToPage(SearchClientMapFragment.getSelectedIndex(mapFragment));
    }
}
