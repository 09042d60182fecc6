/*
 * Submit button of the info dialog: nothing happens until validateInput passes. In insurance mode
 * or renewal it sends an insurance order with name, phone, ID card and email; otherwise it sends a
 * purchase with name, phone and address. Only a valid submit turns renewal off and cancels the
 * dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.FavorableActivity;

public class FavorableSubmitClickListener implements View.OnClickListener{
	final FavorableActivity.InfoDialog dialog;
	final FavorableActivity activity;
	public FavorableSubmitClickListener(FavorableActivity.InfoDialog context,FavorableActivity context2) {
		this.dialog = context ;
		this.activity = context2;
	}
	@Override
	public void onClick(View v) {
		// On invalid input the dialog stays open and the renewal flag keeps its value for the next
		// try.
		if (FavorableActivity.InfoDialog.validateInput(dialog)) {
			if (FavorableActivity.isInsuranceMode(dialog.outer) || FavorableActivity.isInsuranceRenewal(dialog.outer)) {
				FavorableActivity.submitInsuranceOrder(dialog.outer,
						FavorableActivity.InfoDialog.getNameInput(dialog).getText().toString(),
						FavorableActivity.InfoDialog.getPhoneInput(dialog)
								.getText().toString(),
						FavorableActivity.InfoDialog.getIdCardInput(dialog).getText()
								.toString(),
						FavorableActivity.InfoDialog.getEmailInput(dialog)
								.getText().toString());
			} else {
				// The address is sent only in this branch; ID card and email are sent only in the
				// insurance branch.
				FavorableActivity.submitBuy(dialog.outer,
						FavorableActivity.InfoDialog.getNameInput(dialog).getText().toString(),
						FavorableActivity.InfoDialog.getPhoneInput(dialog).getText()
								.toString(),
						FavorableActivity.InfoDialog.getAddressInput(dialog)
								.getText().toString());
			}
			FavorableActivity.setInsuranceRenewal(dialog.outer, false);
			dialog.cancel();
		}
	
	}
}
