/*
 * Applies the car price picked in the client issue screen's price picker: it takes the first
 * selected value, makes the price text visible, stores the value on the activity, shows it, then
 * closes the picker.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueConfirmClickListener implements View.OnClickListener{
	final ClientIssueActivity activity;
	public ClientIssueConfirmClickListener(ClientIssueActivity context) {
		this.activity = context;
	}
	@Override
	public void onClick(View v) {
		String[] options = ClientIssueActivity.getCarPriceOptions(activity).getValues() ;
		ClientIssueActivity.getCarPriceText(activity).setVisibility(View.VISIBLE);
		// Only index 0 is read, so only the first selected value counts.
		ClientIssueActivity.setCarPrice(activity, options[0]);
		ClientIssueActivity.showCarPriceFor(activity, ClientIssueActivity.getCarPrice(activity));	
		ClientIssueActivity.getCarPriceOptions(activity).dismiss();
	}
}
