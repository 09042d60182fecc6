/*
 * Opens the map fragment's confirm dialog at once, without the selection and clock checks that
 * MapClockDialogClickListener makes.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class MapFirstDialogClickListener implements View.OnClickListener {
    private final SearchClientMapFragment mapFragment;

    public MapFirstDialogClickListener(SearchClientMapFragment searchClientMapFragment) {
        this.mapFragment = searchClientMapFragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's activity is the dialog context, so the fragment must be attached.
        mapFragment.new ConfirmDialog(mapFragment.getActivity()).show();
    }
}
