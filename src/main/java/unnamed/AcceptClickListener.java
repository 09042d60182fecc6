/*
 * Confirm-button handler for the accept dialog: sends an update for the fragment's tracked apply
 * id, using action FOUR when the activity has a loan application and THREE otherwise.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hss.ClientActivity;

class AcceptClickListener implements View.OnClickListener {
    final ApplyFragment fragment;

    AcceptClickListener(ApplyFragment applyFragment) {
        this.fragment = applyFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.sendUpdate(((ClientActivity) this.fragment.getActivity()).hasLoanApplication ? QueryAction.FOUR : QueryAction.THREE, this.fragment.applyId);
    }
}
