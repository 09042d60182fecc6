/*
 * Click handler on the photo type dialog that starts a gallery pick through the activity and then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageDialogSaveListener implements View.OnClickListener {
    final PersonessageAct.PhotoTypeDialog dialog;

    public PersonessageDialogSaveListener(PersonessageAct.PhotoTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PersonessageAct.startGalleryPick(this.dialog.activity);
        this.dialog.dismiss();
    }
}
