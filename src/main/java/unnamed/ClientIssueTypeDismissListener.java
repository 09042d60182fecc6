package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueTypeDismissListener implements PopupWindow.OnDismissListener {

    final ClientIssueActivity activity;

    public ClientIssueTypeDismissListener(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The box is unchecked when no crystal amount was accepted.
        if (ClientIssueActivity.getCrystalText(activity).getVisibility() == View.GONE) {
            ClientIssueActivity.getCrystalCheck(activity).setChecked(false);
        }
    }
}
