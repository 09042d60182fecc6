/*
 * Listener for the first step of a report query started by CreditReportManager.fetchReportFirst.
 * On success it starts the second step with the stored session id. On failure it turns the error
 * code into a message for the StringCallback.
 */
package unnamed;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.QueryReportFirstListener;

class ReportQueryListener implements QueryReportFirstListener {

    final CreditReportManager manager;
    final StringCallback callback;
    final String sessionId;

    ReportQueryListener(CreditReportManager manager,
                        StringCallback callback, String sessionId) {
        this.manager = manager;
        this.callback = callback;
        this.sessionId = sessionId;
    }

    @Override
    public void onRequestingSucceed(boolean hasHistoryCreditReportUploaded) {

        // hasHistoryCreditReportUploaded is not checked; the second step starts either way.
        PersonalCreditReportRequester.getInstance().queryReportSecond(new
                ReportQueryListener2(this), sessionId,
                "");
    }

    @Override
    public void onRequestingFail(int errorCode) {
        String code = "";
        // Codes other than 102, 12, -1 and 15 send an empty message, and the third argument is
        // always empty.
        if (errorCode == 102) {
            code = "获取信用报告出错";
        } else if (errorCode == 12) {
            code = "无信息";
        } else if (errorCode == -1) {
            code = "网络请求错误";
        } else if (errorCode == 15) {
            code = "登录过期或异地登录";
        }
        callback.onResult(false, code, "");
    }
}
