/*
 * Dialog button listener that closes the dialog on any press, whatever the value of which.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.hss.SalesmanInfoActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener{

	public DismissDialogListener(SalesmanInfoActivity activity) {
		this.activity = activity;
	}

	final SalesmanInfoActivity activity;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
