/*
 * Logs the user out once the logout dialog closes. It clears the back stack, records LOGOUT, shows
 * the login screen and resets the stored timestamp to "0", the value a new fragment's onCreate
 * reads for its requests.
 */
package unnamed;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class LogoutConfirmListener4 implements LogoutDialog.LogoutListener {

    final CreditReportFragment fragment;

    LogoutConfirmListener4(CreditReportFragment fragment) {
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
