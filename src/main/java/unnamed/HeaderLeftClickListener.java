/*
 * Sends a click on the header's left button to NoneCreditInfoFragment.backToHome, which finishes
 * the hosting MainActivity.
 */
package unnamed;

import android.view.View;

class HeaderLeftClickListener implements View.OnClickListener {

    final NoneCreditInfoFragment fragment;

    HeaderLeftClickListener(NoneCreditInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.backToHome();
    }
}
