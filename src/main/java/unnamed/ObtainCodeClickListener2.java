/*
 * Handles taps on the obtain-code button. It validates the phone number, then starts a 60-second
 * countdown and requests an activation code. ActivateCodeListener2 stores the code on the fragment
 * when the request succeeds.
 */
package unnamed;

import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ObtainCodeClickListener2 implements View.OnClickListener {
    final SignInThirdFragment fragment;

    ObtainCodeClickListener2(SignInThirdFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // The trimmed number is kept on the fragment even when invalid, and doSignInThird and
        // requestSignIn later read this field.
        fragment.phone = fragment.phoneInput.getText().toString().trim();
        // Accepts exactly 11 digits beginning with 1, for example "13812345678". "1381234567" (10
        // digits) fails.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(fragment.phone);
        if (!matcher.matches()) {
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_phone_number_error_massage));
            messageDialog2.showDialog(fragment.getFragmentManager(), null);
            fragment.phoneInput.getText().clear();
        } else {
            // The button is disabled before the request so repeated taps cannot start overlapping
            // countdowns. CodeCountDownTimer re-enables it after 60000 ms, ticking every 1000 ms.
            fragment.obtainCodeButton.setEnabled(false);
            new CodeCountDownTimer(this, 60000, 1000).start();
            fragment.requester.getActivateCode(new ActivateCodeListener2(this), fragment.method, fragment.phone, SignInThirdFragment.activateCodeKey);
        }
    }
}
