/*
 * Click handler on the photo type dialog that launches the activity's camera and then dismisses
 * the dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageDialogOkListener implements View.OnClickListener {
    final PersonessageAct.PhotoTypeDialog dialog;

    public PersonessageDialogOkListener(PersonessageAct.PhotoTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PersonessageAct.launchCamera(this.dialog.activity);
        this.dialog.dismiss();
    }
}
