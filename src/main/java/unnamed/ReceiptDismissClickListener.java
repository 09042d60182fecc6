/*
 * Dialog button handler on the receipt screen that only dismisses the dialog. The ReceiptActivity
 * it holds is not used by the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.hwh.ReceiptActivity;

public class ReceiptDismissClickListener implements DialogInterface.OnClickListener {

	final ReceiptActivity activity;

    public ReceiptDismissClickListener(ReceiptActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}
