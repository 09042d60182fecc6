/*
 * Click handler given a BusinessMenuFragment that opens ClineAboutActivity, the same screen that
 * ClineAboutListener opens from the personal center fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.ClineAboutActivity;
import com.gartenix.quicka.fragment.BusinessMenuFragment;

public class BusinessAboutListener implements View.OnClickListener {
    final BusinessMenuFragment fragment;

    public BusinessAboutListener(BusinessMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No extras are added here, and ClineAboutListener adds none either.
        Intent aboutIntent = new Intent(fragment.getActivity(),
                ClineAboutActivity.class);
        fragment.startActivity(aboutIntent);
    }
}
