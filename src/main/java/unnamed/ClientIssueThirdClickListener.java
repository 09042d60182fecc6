/*
 * Shows the client issue screen's area options picker when a view is tapped, passing that view to
 * show(v); this listener holds only the activity.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueThirdClickListener implements View.OnClickListener{
	final ClientIssueActivity activity;
	public ClientIssueThirdClickListener(ClientIssueActivity context) {
		this.activity = context;
	}
	@Override
	public void onClick(View v) {
		ClientIssueActivity.getAreaOptions(activity).show(v);		
	}
}
