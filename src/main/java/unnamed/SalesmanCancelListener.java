/*
 * Second-button handler for SalesmanDialog; it only cancels the dialog and leaves fragment state
 * unchanged.
 */
package unnamed;

import android.view.View;

class SalesmanCancelListener implements View.OnClickListener {
    final ApplyFragment.SalesmanDialog dialog;
    final ApplyFragment fragment;

    SalesmanCancelListener(ApplyFragment.SalesmanDialog salesmanDialog, ApplyFragment applyFragment) {
        this.dialog = salesmanDialog;
        this.fragment = applyFragment;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
