/*
 * Accepting the free insurance dialog turns on insurance renewal for the outer activity, shows its
 * info dialog, creating and storing it on first use, and then cancels itself.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.FavorableActivity;

public class FavorableConfirmClickListener implements View.OnClickListener{
	final FavorableActivity.FreeInsuranceDialog dialog;
	public FavorableConfirmClickListener(FavorableActivity.FreeInsuranceDialog context) {
		this.dialog = context ;
	}
	@Override
	public void onClick(View v) {
		if (dialog.outer.infoDialog == null) {
			dialog.outer.infoDialog = dialog.outer.new InfoDialog(dialog.outer);
		}
		// Set before the info dialog shows; FavorableSubmitClickListener reads this flag to choose
		// the insurance order and turns it off after a valid submit.
		FavorableActivity.setInsuranceRenewal(dialog.outer, true);
		dialog.outer.infoDialog.show();
		dialog.cancel();
		
	}
}
