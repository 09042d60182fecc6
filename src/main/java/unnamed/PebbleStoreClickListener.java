/*
 * Click handler that starts PebbleStoreActivity from the activity of a BusinessMenuFragment,
 * passing the integer extra "store" set to 2 for the started activity to read.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.PebbleStoreActivity;
import com.gartenix.quicka.fragment.BusinessMenuFragment;

public class PebbleStoreClickListener implements View.OnClickListener {

    final BusinessMenuFragment fragment;

    public PebbleStoreClickListener(BusinessMenuFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), PebbleStoreActivity.class);
        intent.putExtra("store", 2);
        fragment.startActivity(intent);
    }
}
