/*
 * Dialog button handler that only dismisses the dialog; the activity reference is stored but never
 * read.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.hss.ClientInfoActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    final ClientInfoActivity activity;
    public DialogDismissListener(ClientInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
