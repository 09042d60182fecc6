/*
 * Click handler for the fifth personal center row that starts ContrastStoreActivity from the
 * owning fragment with no extras attached.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.hss.ContrastStoreActivity;

/**
 * Contrast Mall
 */
class ContrastStoreListener implements View.OnClickListener {
    final PersonalCenterFragment owner;

    ContrastStoreListener(PersonalCenterFragment personalCenterFragment) {
        owner = personalCenterFragment;
    }

    @Override
    public void onClick(View v) {
        // The Intent takes its context from the fragment, so the tap needs an attached fragment.
        Intent storeIntent = new Intent(owner.getActivity(),
                ContrastStoreActivity.class);
        owner.startActivity(storeIntent);
    }
}
