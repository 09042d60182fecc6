/*
 * Click handler for ManageEntryFragment's management row that starts ManageActivity with no
 * extras, unlike ManageListener, which adds a "client" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.ManageActivity;

class ManageEntryListener implements View.OnClickListener {
    final ManageEntryFragment owner;

    ManageEntryListener(ManageEntryFragment manageEntryFragment) {
        owner = manageEntryFragment;
    }

    @Override
    public void onClick(View view) {
        Intent manageIntent = new Intent(owner.getActivity(),
                ManageActivity.class);
        owner.startActivity(manageIntent);
    }
}
