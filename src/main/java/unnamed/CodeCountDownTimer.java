/*
 * Counts down the wait before another dynamic code can be requested. Each tick shows the remaining
 * whole seconds on the obtain-code button and copies them to the fragment's secondsLeft, which
 * doSignInThird sends.
 */
package unnamed;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
    final ObtainCodeClickListener2 obtainCodeClickListener;

    CodeCountDownTimer(ObtainCodeClickListener2 obtainCodeClickListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.obtainCodeClickListener = obtainCodeClickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms remaining shows as 59.
        obtainCodeClickListener.fragment.obtainCodeButton.setText((millisUntilFinished / 1000) + "");
        obtainCodeClickListener.fragment.secondsLeft = (millisUntilFinished / 1000) + "";
    }

    @Override
    public void onFinish() {
        // Restores the label and re-enables the button that ObtainCodeClickListener2 disabled when
        // the countdown began.
        obtainCodeClickListener.fragment.obtainCodeButton.setText(CreditReportResources.StringResources.kc_pcr_re_obtain_dynamic_code);
        obtainCodeClickListener.fragment.obtainCodeButton.setEnabled(true);
    }
}
