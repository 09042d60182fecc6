/*
 * Click handler for the first personal center row; it starts ClineAboutActivity from the owning
 * fragment without extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.ClineAboutActivity;

class ClineAboutListener implements View.OnClickListener {
    final PersonalCenterFragment owner;

    ClineAboutListener(PersonalCenterFragment personalCenterFragment) {
        owner = personalCenterFragment;
    }

    @Override
    public void onClick(View v)
    {
        owner.startActivity(new Intent(owner.getActivity(), ClineAboutActivity.class));
    }
}
