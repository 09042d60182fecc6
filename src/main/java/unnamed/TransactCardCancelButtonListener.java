/*
 * Cancels the notice dialog when its button is clicked; cancelling, unlike dismissing, also fires
 * any cancel listener attached to that dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardCancelButtonListener implements View.OnClickListener {
    final TransactCardActivity.NoticeDialog dialog;

    public TransactCardCancelButtonListener(TransactCardActivity.NoticeDialog noticeDialog) {
        dialog = noticeDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
