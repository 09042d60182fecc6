/*
 * When its dialog closes, routes the user according to the state that the query listeners and the
 * fragment's handler left on AuthCodeFragment.
 */
package unnamed;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class QueryDialogListener implements MessageDialog2.DismissListener {
    final AuthCodeFragment parent;

    QueryDialogListener(AuthCodeFragment authCodeFragment) {
        parent = authCodeFragment;
    }

    @Override
    public void onClose() {
        if (parent.needsFollowUp) {
            // overdueType 1 stores LOGGED_NONE_REPORT and shows the no-report screen; 2 stores
            // LOGGED_REPORT_OLD and shows the old-report screen; 4, set on error 15, stores LOGOUT
            // and goes back. Other values do nothing, and needsFollowUp is not cleared here.
            switch (parent.overdueType) {
                case 1:
                    SdkDataStore.setReportStatus(parent.getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) parent.getActivity()).showNoReportFragment();
                    break;
                case 2:
                    SdkDataStore.setReportStatus(parent.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) parent.getActivity()).showOldReportFragment();
                    break;
                case 4:
                    SdkDataStore.setReportStatus(parent.getActivity(), SdkDataStore.ReportStatus.LOGOUT);
                    ((MainActivity) parent.getActivity()).back();
                    break;
                default:
                    break;
            }
        }
    }
}
