/*
 * Confirm handler for the crystal popup. It prices the chosen unit times the number of selected
 * banks. If the user's crystal balance is too low, it sends them to PayActivity. Otherwise it
 * shows the per-bank amount and stores the total as the crystal count. The popup is hidden in both
 * cases.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.ClientIssueActivity;
import com.gartenix.quicka.activity.PayActivity;

public class ClientIssueCrystalClickListener implements View.OnClickListener {

    final ClientIssueActivity activity;

    public ClientIssueCrystalClickListener(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The first selected value must parse as an int, or Integer.valueOf throws
        // NumberFormatException.
        int unit = Integer.valueOf(ClientIssueActivity.getAreaOptions(activity).getSelectedValues()[0]);
        // An empty bank list counts as one bank. Example: unit 5 with 3 banks gives spend 15, and
        // with no banks it gives 5.
        int count = ClientIssueActivity.getBankIds(activity).size() != 0 ? ClientIssueActivity.getBankIds(activity).size() : 1;
        int spend = unit * count;
        if (AppConfig.currentUser.getCrystal() < spend) {
            // Not enough crystals: go buy more first
            Intent intent = new Intent(activity.getActivity(), PayActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("money", spend);
            // On this path the crystal count and text are left unchanged.
            activity.startActivityForResult(intent, 4354);
        } else {
            ClientIssueActivity.getCrystalText(activity).setVisibility(View.VISIBLE);
            // This divides by the same count again, so the text shows the unit per bank, for
            // example 15 / 3 = 5.
            ClientIssueActivity.getCrystalText(activity).setText(spend / (ClientIssueActivity.getBankIds(activity).size() != 0 ? ClientIssueActivity.getBankIds(activity).size() : 1) + "水晶");
            ClientIssueActivity.setCrystalCount(activity, spend);
        }
        ClientIssueActivity.getAreaOptions(activity).hide();
    }
}
