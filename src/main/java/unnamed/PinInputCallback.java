/*
 * Listener for the PIN keyboard shown by PinInputTask. A completed PIN shows a wait dialog, and a
 * submit opens a confirmation for a no-password trade handled by PinDialogButtonListener.
 */
package unnamed;

import com.calmeto.mpos.support.model.Supplyment;

class PinInputCallback implements PinKeyboardPopup.PinKeyboardListener {
    final PinInputTask outer;

    PinInputCallback(PinInputTask outer) {
        this.outer = outer;
    }

    @Override
    public void onPinComplete() {
        outer.activity.showLoading("请稍后");
    }

    @Override
    public void onPinSubmit(final PinKeyboardPopup pinDialog, final Supplyment supplyment2) {
        // The popup and supplement are handed on so the confirm button can clear the PIN index and
        // close this popup.
        outer.activity.showDialog("温馨提示", "确定进行无密交易？", 2, false,
                new PinDialogButtonListener(this, supplyment2, pinDialog));
    }
}
