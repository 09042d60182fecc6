/*
 * Buttons of the dialog that confirms trading without a PIN. Confirming clears the supplement's
 * PIN index, shows a wait dialog and dismisses the PIN keyboard popup; cancelling does nothing
 * here.
 */
package unnamed;

import android.app.Dialog;

import com.calmeto.mpos.support.model.Supplyment;

class PinDialogButtonListener implements MessageDialog.MessageDialogListener {
    final PinInputCallback outer;
    final Supplyment supplyment;
    final PinKeyboardPopup pinDialog;

    PinDialogButtonListener(PinInputCallback outer, Supplyment supplyment, PinKeyboardPopup pinDialog) {
        this.outer = outer;
        this.supplyment = supplyment;
        this.pinDialog = pinDialog;
    }

    @Override
    public void onConfirm(Dialog dlg) {
        supplyment.setPinIndex(null);
        // outer.outer reaches the PinInputTask and, through it, its KuaiKaPayActivity.
        outer.outer.activity.showLoading("请稍后");
        pinDialog.dismissPopup();
    }

    @Override
    public void onCancel(Dialog dlg) {
    }
}
