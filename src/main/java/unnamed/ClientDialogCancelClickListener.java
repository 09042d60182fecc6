/*
 * Closes the client screen's recommendation dialog, first cancelling its notification when the
 * dialog's status is not -1.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hss.ClientActivity;

public class ClientDialogCancelClickListener implements View.OnClickListener {
    final ClientActivity.RecommendDialog dialog;
    final ClientActivity activity;
    public ClientDialogCancelClickListener(ClientActivity.RecommendDialog dialog, ClientActivity activity){
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A status of -1 means there is no notification to cancel; any other status is passed as
        // the notification id to the NotificationManager.
        if(ClientActivity.RecommendDialog.getStatusOf(dialog) != -1)
            ClientActivity.getNotificationManager(dialog.clientActivity).cancel(ClientActivity.RecommendDialog.getStatusOf(dialog));
        dialog.cancel();

    }
}
