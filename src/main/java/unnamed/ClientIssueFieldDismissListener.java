/*
 * Popup dismiss handler for the house options. If the price text is still GONE because no price
 * was chosen, it unchecks the house checkbox so the box matches the empty choice.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueFieldDismissListener implements PopupWindow.OnDismissListener {

    final ClientIssueActivity activity;

    public ClientIssueFieldDismissListener(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (ClientIssueActivity.getHousePriceText(activity).getVisibility() == View.GONE) {
            ClientIssueActivity.getHouseCheck(activity).setChecked(false);
        }
    }
}
