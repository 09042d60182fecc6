/*
 * Click handler for the role select dialog. It copies the text of the button given at construction
 * into the activity's sexView and then cancels the dialog; the clicked view itself is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageChoiceListener implements View.OnClickListener {
    final PersonessageAct.RoleSelectDialog dialog;
    final Button button;

    public PersonessageChoiceListener(PersonessageAct.RoleSelectDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        this.dialog.activity.sexView.setText(this.button.getText().toString());
        this.dialog.cancel();
    }
}
