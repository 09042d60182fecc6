/*
 * Shows the client issue screen's house options picker when a view is tapped, passing that view to
 * show(v); this listener holds only the activity.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueSecondClickListener implements View.OnClickListener{
	final ClientIssueActivity activity ;
	public ClientIssueSecondClickListener(ClientIssueActivity context) {
		this.activity = context ;
	}
	@Override
	public void onClick(View v) {
		ClientIssueActivity.getHouseOptions(activity).show(v);		
	}
}
