/*
 * Dialog button handler that dismisses the dialog first and then calls openPhotoChoice on the
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageConfirmListener implements DialogInterface.OnClickListener {
    final PersonessageAct activity;

    public PersonessageConfirmListener(PersonessageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PersonessageAct.openPhotoChoice(this.activity);
    }
}
