/*
 * Closes the map fragment's confirm dialog without paying or submitting when cancel is pressed.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class PayDialogCancelListener implements View.OnClickListener {
    private final SearchClientMapFragment.ConfirmDialog dialog;

    public PayDialogCancelListener(SearchClientMapFragment.ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
