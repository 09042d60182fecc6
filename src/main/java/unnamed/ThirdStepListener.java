/*
 * Callback for the third step, the answer submission. Success sends the login request and
 * schedules the next-day alarm. Failure unlocks the form for another try and shows a dialog by
 * code.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoThirdListener;

import unnamed.CreditReportResources.StringResources;

class ThirdStepListener implements ApplyForCreditInfoThirdListener {
    final ApplyForCreditFragment fragment;

    ThirdStepListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    // 请求登录
    public void onRequestingSucceed(String s) {
        // The spinner is left visible here; resultHandler hides it when the login request's result
        // arrives.
        fragment.sendLoginRequest();

        // 启动AlarmManager，一天后查询征信报告的处理结果
        fragment.scheduleNextDayAlarm();
    }

    @Override
    public void onRequestingFail(int s) {
        // Undoes what submitAnswers locked, so the user can change answers and submit again.
        fragment.progressBar.setVisibility(View.INVISIBLE);

        // 可以再次提交
        fragment.submitButton.setEnabled(true);

        // 可以再次选择问题答案
        for (int i = 0; i < fragment.questionGroups.length; i++) {
            fragment.questionGroups[i].setEnabled(true);
        }

        // Only codes 101, -1 and 15 set hasError and show a dialog; other codes just leave the
        // form unlocked.
        if (s == 101) {
            // 系统错误
            fragment.hasError = true;

            MessageDialog2.newInstance(fragment.getString(StringResources.kc_pcr_title),
                    fragment.getString(StringResources.kc_pcr_apply_for_credit_information_error)).showDialog(
                            fragment.getFragmentManager(), null);
        } else if (s == -1) {
            // 服务异常
            fragment.hasError = true;

            MessageDialog2.newInstance(fragment.getString(StringResources.kc_pcr_title),
                    fragment.getString(StringResources.kc_pcr_request_error)).showDialog(
                            fragment.getFragmentManager(), null);
        } else if (s == 15) {
            // 登录失败
            fragment.hasError = true;

            MessageDialog2.newInstance(fragment.getString(StringResources.kc_pcr_title),
                    fragment.getString(StringResources.kc_pcr_logon_failure_error)).showDialog(
                            fragment.getFragmentManager(), null);
        }
    }

}
