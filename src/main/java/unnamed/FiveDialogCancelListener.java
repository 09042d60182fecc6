/*
 * Dismisses the map fragment's remind dialog without sending any request when its cancel button is
 * pressed.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class FiveDialogCancelListener implements View.OnClickListener {
    private final SearchClientMapFragment.RemindDialog dialog;

    public FiveDialogCancelListener(SearchClientMapFragment.RemindDialog remindDialog) {
        this.dialog = remindDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
