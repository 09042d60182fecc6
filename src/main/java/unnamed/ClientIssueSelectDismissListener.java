package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueSelectDismissListener implements PopupWindow.OnDismissListener {

    final ClientIssueActivity activity;

    public ClientIssueSelectDismissListener(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The price text is still GONE only when no price was chosen. Unchecking keeps the box in
        // step and fires its change listener.
        if (ClientIssueActivity.getCarPriceText(activity).getVisibility() == View.GONE) {
            ClientIssueActivity.getCarPriceCheck(activity).setChecked(false);
        }
    }
}
