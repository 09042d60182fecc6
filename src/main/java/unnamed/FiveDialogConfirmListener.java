/*
 * Handles the confirm button of the map fragment's remind dialog. It asks the host activity for an
 * apply update with QueryAction.FIVE, then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class FiveDialogConfirmListener implements View.OnClickListener {
    private final SearchClientMapFragment.RemindDialog dialog;

    public FiveDialogConfirmListener(SearchClientMapFragment.RemindDialog remindDialog) {
        this.dialog = remindDialog;
    }

    @Override
    public void onClick(View v) {
        SearchClientMapFragment.getActivityOf(dialog.mapFragment).requestApplyUpdate(QueryAction.FIVE);
        // The dialog closes right after the request is issued, whether or not that request later
        // succeeds.
        dialog.cancel();
    }
}
