/*
 * Runs when the logout dialog reports onClose. It clears MainActivity's back stack, records the
 * LOGOUT status and shows the login screen. It then resets the stored time stamp to "0", the value
 * a later onCreate reads as sessionId.
 */
package unnamed;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class LogoutConfirmListener5 implements LogoutDialog.LogoutListener {
    final LoggedStatusReportFragment fragment;

    LogoutConfirmListener5(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        ((MainActivity) fragment.getActivity()).popAllBackStack();
        SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGOUT);
        ((MainActivity) fragment.getActivity()).showLoginFragment();
        SdkDataStore.setTimeStamp(fragment.getActivity(), "0");
    }
}
