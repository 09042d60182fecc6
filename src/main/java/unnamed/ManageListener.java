/*
 * Click handler for the personal center management row that starts ManageActivity with an integer
 * "client" extra of 1; ManageEntryListener opens the same activity without it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.ManageActivity;

class ManageListener implements View.OnClickListener {
    final PersonalCenterFragment owner;

    ManageListener(PersonalCenterFragment personalCenterFragment) {
        owner = personalCenterFragment;
    }

    @Override
    public void onClick(View view) {
        Intent manageIntent = new Intent(owner.getActivity(),
                ManageActivity.class);
        manageIntent.putExtra("client",
                1);
        owner.startActivity(manageIntent);
    }
}
