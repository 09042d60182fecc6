/*
 * Sends the user to PayActivity with type 2 and the activity's price as money, then dismisses the
 * dialog; these are the same extras the buy dialog uses for its payment path.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.PayActivity;

public class FavorablePayDialogListener implements DialogInterface.OnClickListener{
	final FavorableActivity activity;
	public FavorablePayDialogListener(FavorableActivity context) {
		this.activity = context ;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("money", activity.price);
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
