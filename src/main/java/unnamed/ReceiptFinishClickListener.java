/*
 * Dialog button handler that finishes the ReceiptActivity and so closes the receipt screen. The
 * dialog itself is not dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.hwh.ReceiptActivity;

public class ReceiptFinishClickListener implements DialogInterface.OnClickListener {

    final ReceiptActivity activity;

    public ReceiptFinishClickListener(ReceiptActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	activity.finish();
    }
}
