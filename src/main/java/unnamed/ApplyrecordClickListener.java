/*
 * Click handler that starts ApplyrecordActivity from the activity of a BusinessMenuFragment,
 * passing the integer extra "type" set to 2 for the started activity to read.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.ApplyrecordActivity;
import com.gartenix.quicka.fragment.BusinessMenuFragment;

public class ApplyrecordClickListener implements View.OnClickListener {

    final BusinessMenuFragment fragment;

    public ApplyrecordClickListener(BusinessMenuFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), ApplyrecordActivity.class);
        intent.putExtra("type", 2);
        fragment.startActivity(intent);
    }
}
