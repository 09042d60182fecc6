/*
 * Checkbox listener that shows the bank layout while the box is checked and sets it to GONE while
 * it is unchecked.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueCheckedListenerOne implements CompoundButton.OnCheckedChangeListener {

    final ClientIssueActivity activity;

    public ClientIssueCheckedListenerOne(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            ClientIssueActivity.getBankLayout(activity).setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden layout takes no space.
            ClientIssueActivity.getBankLayout(activity).setVisibility(View.GONE);
        }
    }
}
