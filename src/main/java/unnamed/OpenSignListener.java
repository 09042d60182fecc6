/*
 * Click handler given a BusinessMenuFragment that starts SignActivity with no extras; the fragment
 * must be attached so that getActivity() yields a context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.SignActivity;
import com.gartenix.quicka.fragment.BusinessMenuFragment;

public class OpenSignListener implements View.OnClickListener {
    final BusinessMenuFragment fragment;

    public OpenSignListener(BusinessMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent signIntent = new Intent(fragment.getActivity(),
                SignActivity.class);
        fragment.startActivity(signIntent);
    }
}
