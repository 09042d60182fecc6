/*
 * Dialog button handler that dismisses the dialog and then calls openPhotoChoice on the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageSaveListener implements DialogInterface.OnClickListener {
    final PersonessageAct activity;

    public PersonessageSaveListener(PersonessageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PersonessageAct.openPhotoChoice(this.activity);
    }
}
