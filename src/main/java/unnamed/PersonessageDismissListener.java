/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageDismissListener implements DialogInterface.OnClickListener {
    final PersonessageAct activity;

    public PersonessageDismissListener(PersonessageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
