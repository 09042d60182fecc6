/*
 * Closes the map fragment's bottom dialog when its cancel button is pressed, with no other action.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class ThirdDialogCancelListener implements View.OnClickListener {
    private final SearchClientMapFragment.BottomDialog dialog;

    public ThirdDialogCancelListener(SearchClientMapFragment.BottomDialog bottomDialog) {
        this.dialog = bottomDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
