/*
 * Forwards a submit click to CreditResultFragment.showConfirmDialog, which opens the verify-code
 * dialog.
 */
package unnamed;

import android.view.View;

class ResultSubmitClickListener implements View.OnClickListener {
    final CreditResultFragment fragment;

    ResultSubmitClickListener(CreditResultFragment creditResultFragment) {
        fragment = creditResultFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showConfirmDialog();
    }
}
