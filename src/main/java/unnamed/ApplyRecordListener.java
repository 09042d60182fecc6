/*
 * Click handler from the personal center screen that opens ApplyrecordActivity through the owning
 * fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.ApplyrecordActivity;

/**
 * View / redemption records
 */
class ApplyRecordListener implements View.OnClickListener {
    final PersonalCenterFragment owner;

    ApplyRecordListener(PersonalCenterFragment personalCenterFragment) {
        owner = personalCenterFragment;
    }

    @Override
    public void onClick(View v)
    {
        Intent applyIntent = new Intent(owner.getActivity(), ApplyrecordActivity.class);
        // This is the same "type" value of 1 that BankIntegralStoreListener sends to its own
        // activity.
        applyIntent.putExtra("type", 1);
        owner.startActivity(applyIntent);
    }
}
