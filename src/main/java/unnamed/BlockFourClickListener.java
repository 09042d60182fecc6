/*
 * Click handler for the fourth summary block: passes the static report string shared by all
 * fragments to ReportActivity's query-record screen.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class BlockFourClickListener implements View.OnClickListener {
    final ReportFragment reportFragment;

    BlockFourClickListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((ReportActivity) reportFragment.getActivity()).showQueryRecords(ReportFragment.reportData);
    }
}
