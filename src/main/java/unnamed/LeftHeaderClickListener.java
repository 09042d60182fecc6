/*
 * Left header taps close the host activity by calling the fragment's returnToHome, which finishes
 * MainActivity.
 */
package unnamed;

import android.view.View;

class LeftHeaderClickListener implements View.OnClickListener {
    final CreditReportFragment2 fragment;

    LeftHeaderClickListener(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.returnToHome();
    }
}
