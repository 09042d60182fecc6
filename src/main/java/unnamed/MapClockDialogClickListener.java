/*
 * Chooses which dialog opens from the map screen. Nothing happens unless the activity has a
 * selected apply. Then a remind dialog opens if the tab's clock is positive, and a confirm dialog
 * opens otherwise.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class MapClockDialogClickListener implements View.OnClickListener {
    private final SearchClientMapFragment mapFragment;

    public MapClockDialogClickListener(SearchClientMapFragment searchClientMapFragment) {
        this.mapFragment = searchClientMapFragment;
    }

    @Override
    public void onClick(View v) {
        if (SearchClientMapFragment.getActivityOf(mapFragment).hasSelectedApply()) {
            // Example: a clock of 3 opens RemindDialog, while 0 or a negative value opens
            // ConfirmDialog.
            if (SearchClientMapFragment.getTabView(mapFragment).getClock() > 0) {
                mapFragment.new RemindDialog(mapFragment.getActivity()).show();
            } else {
                mapFragment.new ConfirmDialog(mapFragment.getActivity()).show();
            }
        }
    }
}
