/*
 * Click handler that closes the photo type dialog without calling anything on the activity.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageDialogDismissListener implements View.OnClickListener {
    final PersonessageAct.PhotoTypeDialog dialog;

    public PersonessageDialogDismissListener(PersonessageAct.PhotoTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
