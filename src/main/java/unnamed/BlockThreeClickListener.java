/*
 * Click handler for the third summary block: passes the static report string shared by all
 * fragments to ReportActivity's public-record screen.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class BlockThreeClickListener implements View.OnClickListener {
    final ReportFragment reportFragment;

    BlockThreeClickListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((ReportActivity) reportFragment.getActivity()).showPublicRecords(ReportFragment.reportData);
    }
}
