/*
 * Checkbox listener for the crystal option. Checking shows the area options popup anchored at the
 * box. Unchecking hides and clears the crystal text and sets the crystal count to 0.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueCheckedListenerFour implements CompoundButton.OnCheckedChangeListener {

    final ClientIssueActivity activity;

    public ClientIssueCheckedListenerFour(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            ClientIssueActivity.getAreaOptions(activity).showAt(compoundButton);
        } else {
            ClientIssueActivity.getCrystalText(activity).setVisibility(View.GONE);
            ClientIssueActivity.getCrystalText(activity).setText("");
            // With a count of zero, ClientIssueRequestCallback deducts nothing from the user's
            // crystals after a submit.
            ClientIssueActivity.setCrystalCount(activity, 0);
        }
    }
}
