/*
 * Cancels the name error dialog it was built with when its view is tapped; it changes no activity
 * state.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.FillClientInfoActivity;

public class FillClientInfoDialogCancelListener implements View.OnClickListener{
	final FillClientInfoActivity.NameErrorDialog dialog ;
	public FillClientInfoDialogCancelListener(FillClientInfoActivity.NameErrorDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
