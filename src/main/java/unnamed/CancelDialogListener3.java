/*
 * Click listener that only cancels its SalesmanInfoControl.ReminderDialog. FiveOrderClickListener
 * does the same after first sending an update.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.helper.SalesmanInfoControl;

public class CancelDialogListener3 implements View.OnClickListener {
    final SalesmanInfoControl.ReminderDialog dialog;

    public CancelDialogListener3(SalesmanInfoControl.ReminderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
