/*
 * Checkbox listener for the car price option. Checking shows the car price popup at the box.
 * Unchecking hides and clears the price text and empties the stored car price.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueCheckedListenerTwo implements CompoundButton.OnCheckedChangeListener {

    final ClientIssueActivity activity;

    public ClientIssueCheckedListenerTwo(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            // The box stays checked while the popup is open. ClientIssueSelectDismissListener
            // unchecks it if no price was shown.
            ClientIssueActivity.getCarPriceOptions(activity).showAt(compoundButton);
        } else {
            ClientIssueActivity.getCarPriceText(activity).setVisibility(View.GONE);
            ClientIssueActivity.getCarPriceText(activity).setText("");
            ClientIssueActivity.setCarPrice(activity, "");
        }
    }
}
