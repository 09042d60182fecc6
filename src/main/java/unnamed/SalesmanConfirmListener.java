/*
 * Confirm-button handler for SalesmanDialog that closes the dialog after acting. For type 1 it
 * opens the record page when more than one apply is open, and otherwise sends action TWO for the
 * tracked apply. For any other type it opens FavorableActivity with a fixed id and the dialog's
 * salesman id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.FavorableActivity;

class SalesmanConfirmListener implements View.OnClickListener {
    final ApplyFragment.SalesmanDialog dialog;
    final ApplyFragment fragment;

    SalesmanConfirmListener(ApplyFragment.SalesmanDialog salesmanDialog, ApplyFragment applyFragment) {
        this.dialog = salesmanDialog;
        this.fragment = applyFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.type == 1) {
            if (this.fragment.applies.size() > 1) {
                this.fragment.openRecordPage();
            } else {
                this.fragment.sendUpdate(QueryAction.TWO, this.fragment.applyId);
            }
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), FavorableActivity.class);
            intent.putExtra("id", 27L);
            intent.putExtra("salesmanId", this.dialog.salesmanId);
            this.fragment.startActivity(intent);
        }
        this.dialog.cancel();
    }
}
