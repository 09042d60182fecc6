/*
 * Handles the header's left button by finishing the host MainActivity through the fragment's
 * leaveReport.
 */
package unnamed;

import android.view.View;

class HeaderLeftClickListener2 implements View.OnClickListener {

    final CreditReportFragment fragment;

    HeaderLeftClickListener2(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.leaveReport();
    }

}
