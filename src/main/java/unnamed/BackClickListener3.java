/*
 * Header left-button handler that asks the fragment to finish its hosting MainActivity through
 * openHomePage.
 */
package unnamed;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    final LoggedStatusReportFragment fragment;

    BackClickListener3(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openHomePage();
    }
}
