/*
 * Decides what happens when a status dialog closes, using the statusCode and showDialogOnResume
 * left on the fragment. If the flag is false, nothing happens. Codes 4 and 8 open the no-report
 * screen, 5 and 9 the old-report screen, and 15 the report-creating screen, each after saving the
 * matching status. Codes 6 and 7 instead send the apply-time update and lock the controls while it
 * runs; its answer arrives as message 12, 13 or 14.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class StatusDialogCallback implements MessageDialog2.DismissListener {
    final LoggedStatusReportFragment fragment;

    StatusDialogCallback(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        if (fragment.showDialogOnResume) {
            // A statusCode of 0, or any code not listed, falls to the default branch and does
            // nothing.
            switch (fragment.statusCode) {
                case 4:
                    SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) fragment.getActivity()).showNoReportFragment();
                    break;

                case 5:
                    SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) fragment.getActivity()).showOldReportFragment();
                    break;

                case 6:
                    // The request is queued before the progress bar is shown. MSG_UPDATE_DONE then
                    // uses this same statusCode to choose the no-report or old-report screen.
                    fragment.requestUpdateStatus();
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.updateReportButton.setEnabled(false);
                    fragment.viewReportButton.setEnabled(false);
                    break;

                case 7:
                    fragment.requestUpdateStatus();
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.updateReportButton.setEnabled(false);
                    fragment.viewReportButton.setEnabled(false);
                    break;

                case 8:
                    SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) fragment.getActivity()).showNoReportFragment();
                    break;

                case 9:
                    SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) fragment.getActivity()).showOldReportFragment();
                    break;

                case 15:
                    SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_CREATING);
                    ((MainActivity) fragment.getActivity()).showReportCreatingFragment();
                    break;

                default:
                    break;
            }
        }
    }
}
