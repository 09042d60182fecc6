/*
 * Forwards a header back click to CreditResultFragment.goBack, which navigates back or finishes
 * the activity.
 */
package unnamed;

import android.view.View;

class ResultBackClickListener implements View.OnClickListener {
    final CreditResultFragment fragment;

    ResultBackClickListener(CreditResultFragment creditResultFragment) {
        fragment = creditResultFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
