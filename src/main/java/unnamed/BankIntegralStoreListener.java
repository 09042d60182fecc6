/*
 * Click handler for a personal center row that starts BankIntegralStoreActivity from the owning
 * fragment, passing an integer "type" extra of 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.BankIntegralStoreActivity;

/**
 * Bank points shop
 */
class BankIntegralStoreListener implements View.OnClickListener {

    final PersonalCenterFragment owner;

    BankIntegralStoreListener(PersonalCenterFragment personalCenterFragment) {
        owner = personalCenterFragment;
    }

    @Override
    public void onClick(View view)
    {
        // The fragment's activity is the Intent's context, so the fragment must still be attached
        // when the row is tapped.
        Intent bankIntegralIntent = new Intent(owner.getActivity(), BankIntegralStoreActivity.class);
        bankIntegralIntent.putExtra("type", 1);
        owner.startActivity(bankIntegralIntent);
    }
}
