/*
 * Checkbox listener for the house option. Checking shows the house options popup at the box.
 * Unchecking hides and clears the price text and sets the house price and area to empty strings.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueCheckedListenerThree implements CompoundButton.OnCheckedChangeListener {

    final ClientIssueActivity activity;

    public ClientIssueCheckedListenerThree(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            // The box stays checked while the popup is open. ClientIssueFieldDismissListener
            // unchecks it if the popup closes with no price shown.
            ClientIssueActivity.getHouseOptions(activity).showAt(compoundButton);
        } else {
            ClientIssueActivity.getHousePriceText(activity).setVisibility(View.GONE);
            ClientIssueActivity.getHousePriceText(activity).setText("");
            ClientIssueActivity.setHousePrice(activity, "");
            ClientIssueActivity.setHouseArea(activity, "");
        }
    }
}
