/*
 * Exits the app when ConfirmActionDialog's confirm button is clicked, by casting the dialog
 * context's application object to MApplication and calling finishAllAndExit.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.common.MApplication;

class ActionClickListener implements View.OnClickListener {
    final ConfirmActionDialog dialog;

    ActionClickListener(ConfirmActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((MApplication)dialog.context.getApplicationContext()).finishAllAndExit();
    }
}
