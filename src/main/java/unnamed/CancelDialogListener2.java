/*
 * Click listener that cancels the SalesmanInfoControl.ConfirmDialog it was given and does nothing
 * else. The confirming action is handled by RechargeClickListener.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.helper.SalesmanInfoControl;

public class CancelDialogListener2 implements View.OnClickListener {
    final SalesmanInfoControl.ConfirmDialog dialog;
    public CancelDialogListener2(SalesmanInfoControl.ConfirmDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
