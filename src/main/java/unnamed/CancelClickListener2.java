/*
 * Cancel button handler for the PIN popup: it cancels the popup's Supplyment, then dismisses the
 * popup.
 */
package unnamed;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

    final PinKeyboardPopup popup;

    CancelClickListener2(PinKeyboardPopup popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.supplyment.cancel();
        this.popup.dismissPopup();
    }
}
