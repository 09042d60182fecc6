/*
 * Click handler given a BusinessMenuFragment that starts CrystalEarnActivity, which resolves in
 * this package, with no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.fragment.BusinessMenuFragment;

public class OpenBusinessListener implements View.OnClickListener {
    final BusinessMenuFragment fragment;

    public OpenBusinessListener(BusinessMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.startActivity(new Intent(fragment.getActivity(), CrystalEarnActivity.class));
    }
}
