/*
 * Runs when its message dialog is dismissed and moves on according to the status dialog the
 * fragment last showed. Overdue and status-change codes lead straight to a page. Failed codes
 * first resend the apply time and leave the page choice to the handler once ApplyForTimeCallback
 * answers.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class ReportDialogCallback implements MessageDialog2.DismissListener {

    final CreditReportFragment2 fragment;

    ReportDialogCallback(CreditReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        // While statusShown is still false, a dismissal does nothing. A statusCode outside 4 to 9
        // matches no case and is also ignored.
        if (fragment.statusShown) {
            switch (fragment.statusCode) {
                /**
                 * 无征信报告（显示申请逾期）-> 可申请
                 */
                case 4:
                    // Codes without a report (4 and 8) lead to the no-report page; codes with one
                    // (5 and 9) lead to the old-report page.
                    SdkDataStore.setReportStatus(fragment.getActivity(),
                            SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) fragment.getActivity())
                            .showNoReportFragment();
                    break;

                /**
                 * 有征信报告（显示申请逾期）-> 有报告界面
                 */
                case 5:
                    SdkDataStore.setReportStatus(fragment.getActivity(),
                            SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) fragment.getActivity())
                            .showOldReportFragment();
                    break;

                /**
                 * 无征信报告（显示申请失败）-> 先更新申请时间
                 */
                case 6:
                    // The page is not switched here. The handler's MSG_NONE_REPORT_FIRST case does
                    // that after the update succeeds, using this same statusCode: 6 gives the
                    // no-report page, 7 the old-report page.
                    fragment.queryApplyStatus();
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.scheduleButton.setEnabled(false);
                    break;

                /**
                 * 有征信报告（显示申请失败）-> 先更新申请时间
                 */
                case 7:
                    fragment.queryApplyStatus();
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.scheduleButton.setEnabled(false);
                    break;

                /**
                 * 无征信报告（显示状态变更）-> 可申请
                 */
                case 8:
                    SdkDataStore.setReportStatus(fragment.getActivity(),
                            SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) fragment.getActivity())
                            .showNoReportFragment();
                    break;

                /**
                 * 有征信报告（显示状态变更）-> 有报告界面
                 */
                case 9:
                    SdkDataStore.setReportStatus(fragment.getActivity(),
                            SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) fragment.getActivity())
                            .showOldReportFragment();
                    break;
            }
        }
    }
}
