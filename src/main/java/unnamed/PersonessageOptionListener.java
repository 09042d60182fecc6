/*
 * Click handler for the role dialog that writes the clicked button's text into the activity's
 * roleView and cancels the dialog. The clicked view must be a Button, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageOptionListener implements View.OnClickListener {
    final PersonessageAct.RoleDialog dialog;

    public PersonessageOptionListener(PersonessageAct.RoleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.activity.roleView.setText(((Button) v).getText().toString());
        this.dialog.cancel();
    }
}
