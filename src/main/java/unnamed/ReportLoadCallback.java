/*
 * Dismiss callback for ReportFragment's dialog: when the dialog closes, it finishes ReportActivity
 * only if the fragment has flagged a report data error.
 */
package unnamed;

import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class ReportLoadCallback implements MessageDialog2.DismissListener {
    final ReportFragment reportFragment;

    ReportLoadCallback(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onClose() {
        if (reportFragment.hasReportDataError) {
            ((ReportActivity) reportFragment.getActivity()).finishReport();
        }
    }
}
