/*
 * Click handler that starts ApplyrecordActivity from the fragment's activity and passes the int
 * extra "type" with the value 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.ApplyrecordActivity;
import com.gartenix.quicka.fragment.BusinessMenuFragment;

/**
 * Opens the salesman's records (ApplyrecordActivity with type 2), as the newer salesman menu does.
 */
public class OpenApplyRecordListener implements View.OnClickListener {
    final BusinessMenuFragment fragment;

    public OpenApplyRecordListener(BusinessMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity() is null once the fragment is detached, so the click must come while the
        // fragment is attached.
        Intent intent = new Intent(fragment.getActivity(), ApplyrecordActivity.class);
        intent.putExtra("type", 2);
        fragment.startActivity(intent);
    }
}
