/*
 * Receives the outcome of the verification-code dialog. Success puts the fragment in its busy
 * state and starts the first credit-application step; failure shows the returned error message in
 * a titled dialog.
 */
package unnamed;

import android.view.View;

class ApplyResultListener implements VerifyCodeDialog.LoginCallback {

    final CreditReportFragment fragment;

    ApplyResultListener(CreditReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean succeed, String errorMessage) {
        if (succeed) {
            // 申请验证成功，显示等待动画
            fragment.submitButton.setEnabled(false);
            fragment.progressBar.setVisibility(View.VISIBLE);
            // The disabled button and visible progress bar stay until a step listener, a callback
            // or a handler message resets them.
            fragment.requestCreditInfoFirst();
        } else {
            // 申请验证失败，显示相应错误信息
            MessageDialog2.newInstance(fragment.getString(CreditReportResources.StringResources.kc_pcr_title), errorMessage).showDialog(fragment.getFragmentManager(), null);
        }
    }

}
