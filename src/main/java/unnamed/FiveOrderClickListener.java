/*
 * Click listener on a SalesmanInfoControl.ReminderDialog. It asks the control's fragment to send
 * an apply update with QueryAction.FIVE, then cancels the dialog; ApplyUpdateCallback3 handles
 * that action's reply.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.helper.SalesmanInfoControl;

public class FiveOrderClickListener implements View.OnClickListener {
    final SalesmanInfoControl.ReminderDialog dialog;
    public FiveOrderClickListener(SalesmanInfoControl.ReminderDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        SalesmanInfoControl.getFragment(dialog.control).updateApplyAction(QueryAction.FIVE);
        dialog.cancel();
    }
}
