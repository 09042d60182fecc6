/*
 * Dialog cancel listener that removes the current application from the screen, using the id the
 * activity holds at the moment of cancellation.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardCancelListener implements DialogInterface.OnCancelListener {
    final TransactCardActivity activity;

    public TransactCardCancelListener(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.removeApply(TransactCardActivity.getApplyId(activity));
    }
}
