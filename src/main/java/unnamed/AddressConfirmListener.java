/*
 * Passes a click on the order dialog's submit button to OrderSubmitHelper.submitOrder, with the
 * typed name, mobile and address.
 */
package unnamed;

import android.view.View;

import unnamed.OrderSubmitHelper.OrderAddressDialog;

class AddressConfirmListener implements View.OnClickListener {

	final OrderAddressDialog dialog;
	final OrderSubmitHelper owner;

	AddressConfirmListener(OrderAddressDialog dialog, OrderSubmitHelper owner) {
		this.dialog = dialog;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// When validation fails, the dialog has already toasted the reason, so nothing is sent.
		if (dialog.validateInput()) {
			owner.submitOrder(dialog.nameInput.getText().toString(),
					dialog.mobileInput.getText().toString(),
					dialog.addressInput.getText().toString());
		}
	}
}
