/*
 * Shows the client issue screen's car price picker when a view is tapped, passing that view to
 * show(v); this listener holds only the activity.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueFirstClickListener implements View.OnClickListener{
	final ClientIssueActivity activity;
	public ClientIssueFirstClickListener(ClientIssueActivity context) {
		this.activity = context ;
	}
	@Override
	public void onClick(View v) {
		ClientIssueActivity.getCarPriceOptions(activity).show(v);		
	}
}
