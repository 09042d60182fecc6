/*
 * Closes the dialog when any of its buttons is tapped, whatever the value of which; the activity
 * given to the constructor is kept in a field.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.FavorableActivity;

public class FavorableCancelListener implements DialogInterface.OnClickListener{
	final FavorableActivity activity ;
	public FavorableCancelListener(FavorableActivity context) {
		this.activity = context ;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}
}
