/*
 * Confirm-button handler for SalesmanInfoControl.ConfirmDialog that either launches payment or
 * submits an order, then always cancels the dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.helper.SalesmanInfoControl;

public class RechargeClickListener implements View.OnClickListener {
    final SalesmanInfoControl.ConfirmDialog dialog;
    public RechargeClickListener(SalesmanInfoControl.ConfirmDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (AppConfig.currentSalesman != null) {
            // A balance below 2.0, such as 1.5, goes to launchPay; 2.0 or more calls submitOrder
            // on the control's fragment. With no salesman loaded, neither happens.
            if (AppConfig.currentSalesman.getRmb() < 2.0) {
                SalesmanInfoControl.launchPay(dialog.control, 1, 2, 4101);
            } else {
                SalesmanInfoControl.getFragment(dialog.control).submitOrder();
            }
        }
        dialog.cancel();
    }
}
