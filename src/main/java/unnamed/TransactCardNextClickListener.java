/*
 * On click, first calls closeADV(null), then calls setupDrawerListener when more than one
 * application is listed and opens the cancel dialog otherwise.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardNextClickListener implements View.OnClickListener {
    final TransactCardActivity activity;

    public TransactCardNextClickListener(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        activity.closeADV(null);
        if (TransactCardActivity.getApplyList(activity).size() > 1) {
            activity.setupDrawerListener();
        } else {
            activity.showCancelDialog();
        }
    }
}
