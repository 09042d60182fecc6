/*
 * Click handler for the fourth personal center row that starts PebbleStoreActivity from the owning
 * fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.PebbleStoreActivity;

/**
 * Pebble Mall
 */
class PebbleStoreListener implements View.OnClickListener {
    final PersonalCenterFragment owner;

    PebbleStoreListener(PersonalCenterFragment personalCenterFragment) {
        owner = personalCenterFragment;
    }

    @Override
    public void onClick(View view) {
        Intent storeIntent = new Intent(owner.getActivity(),
                PebbleStoreActivity.class);
        // Integer "store" extra of 1; no other listener here uses this key.
        storeIntent.putExtra("store",
                1);
        owner.startActivity(storeIntent);
    }
}
