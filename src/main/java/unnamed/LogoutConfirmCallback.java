/*
 * When the logout dialog closes, clears the activity's back stack and records LOGOUT as the report
 * status. It then shows the login page and resets the stored timestamp to "0", which onCreate
 * later reads as channelId.
 */
package unnamed;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class LogoutConfirmCallback implements LogoutDialog.LogoutListener {

    final CreditReportFragment2 fragment;

    LogoutConfirmCallback(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.popAllBackStack();
        SdkDataStore.setReportStatus(fragment.getActivity(),
                SdkDataStore.ReportStatus.LOGOUT);
        activity.showLoginFragment();
        SdkDataStore.setTimeStamp(fragment.getActivity(), "0");
    }
}
