/*
 * Runs when the logout dialog reports onClose: it clears MainActivity's whole back stack, saves
 * the LOGOUT status, shows the login screen and resets the stored time stamp to "0".
 */
package unnamed;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class LogoutConfirmListener3 implements LogoutDialog.LogoutListener {

    final NoneCreditInfoFragment fragment;

    LogoutConfirmListener3(NoneCreditInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        ((MainActivity)fragment.getActivity()).popAllBackStack();
        SdkDataStore.setReportStatus(fragment.getActivity(), SdkDataStore.ReportStatus.LOGOUT);
        ((MainActivity)fragment.getActivity()).showLoginFragment();
        SdkDataStore.setTimeStamp(fragment.getActivity(), "0");
    }
}
