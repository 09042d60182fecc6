/*
 * Click handler for a personal center row that starts BrankRemindActivity with no extras, using
 * the owning fragment for both the context and the launch.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.BrankRemindActivity;

/**
 * Banks message reminders
 */
class BrankRemindListener implements View.OnClickListener {

    final PersonalCenterFragment owner;

    BrankRemindListener(PersonalCenterFragment personalCenterFragment) {
        owner = personalCenterFragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached, so the tap relies on the fragment
        // still being attached.
        Intent bankRemindIntent = new Intent(owner.getActivity(),
                BrankRemindActivity.class);
        owner.startActivity(bankRemindIntent);
    }
}
