/*
 * Closing the free insurance dialog cancels it and then finishes the outer activity, so leaving
 * the dialog also leaves that screen.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.FavorableActivity;

public class FavorableCloseClickListener implements View.OnClickListener{
	final FavorableActivity.FreeInsuranceDialog dialog;
	public FavorableCloseClickListener(FavorableActivity.FreeInsuranceDialog context) {
		this.dialog = context;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();	
		dialog.outer.finish();
	}
}
