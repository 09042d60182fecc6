/*
 * Dialog button handler that dismisses the dialog and does nothing else, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageCancelListener implements DialogInterface.OnClickListener {
    final PersonessageAct activity;

    public PersonessageCancelListener(PersonessageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
