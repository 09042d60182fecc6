/*
 * Decides what happens when a message dialog it is attached to closes. If fragment.statePending is
 * true, it routes by fragment.pendingState, whose numbers match the fragment's message codes. The
 * report-screen cases record the matching SdkDataStore status before switching screens, while
 * codes 6 and 7 start the update request and put the fragment in its busy state.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class DialogActionListener implements MessageDialog2.DismissListener {

    final CreditReportFragment fragment;

    DialogActionListener(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        // While statePending is false, the close is ignored whatever pendingState holds.
        if (fragment.statePending) {
            switch (fragment.pendingState) {
                // 5 is MSG_VALID_NO_APPLY, 6 is MSG_INVALID_APPLIED, 7 is MSG_VALID_APPLIED, 8 is
                // MSG_NONE_REPORT, 9 is MSG_EXISTING_REPORT and 14 is STATE_APPLYING in the
                // fragment.
                case 5:
                    SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) fragment.getActivity()).showOldReportFragment();
                    break;
                // Both update cases end in the handler's MSG_UPDATE_SUCCEED case, which routes by
                // this same pendingState.
                case 6:
                    fragment.requestUpdateApply();
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.submitButton.setEnabled(false);
                    break;
                case 7:
                    fragment.requestUpdateApply();
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.submitButton.setEnabled(false);
                    break;
                case 8:
                    SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) fragment.getActivity()).showNoReportFragment();
                    break;
                case 9:
                    SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_CREATED);
                    ((MainActivity) fragment.getActivity()).showReportCreatedFragment();
                    break;
                case 14:
                    SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_CREATING);
                    ((MainActivity) fragment.getActivity()).showReportCreatingFragment();
                    break;
                default:
                    break;
            }
        }

    }

}
