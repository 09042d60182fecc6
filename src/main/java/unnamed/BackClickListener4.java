/*
 * Handles the report header's back button. When the SDK holds no id number, it marks the user
 * logged out, closes the report and opens MainActivity. Otherwise it marks the user logged in and
 * only closes the report. The host activity must be a ReportActivity, since every branch casts it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class BackClickListener4 implements View.OnClickListener {
    final ReportFragment reportFragment;

    BackClickListener4(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (reportFragment.isNotLoggedIn()) {
            ((ReportActivity) reportFragment.getActivity()).setLoginState(false);
            ((ReportActivity) reportFragment.getActivity()).finishReport();
            reportFragment.startActivity(new Intent(reportFragment.getActivity(), MainActivity.class));
        } else {
            ((ReportActivity) reportFragment.getActivity()).setLoginState(true);
            ((ReportActivity) reportFragment.getActivity()).finishReport();
        }
    }
}
