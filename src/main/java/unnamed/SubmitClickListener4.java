/*
 * Validates the phone number and the dynamic code when submit is tapped. If both pass, it shows
 * the progress bar, disables submit and calls doSignInThird. Each rejection shows a dialog. Every
 * rejection except an empty code also clears the bad field.
 */
package unnamed;

import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SubmitClickListener4 implements View.OnClickListener {
    final SignInThirdFragment fragment;

    SubmitClickListener4(SignInThirdFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.phone = fragment.phoneInput.getText().toString().trim();
        // Same 11-digit, leading-1 rule as ObtainCodeClickListener2.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(fragment.phone);
        if (!matcher.matches()) {
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_phone_number_error_massage));
            messageDialog2.showDialog(fragment.getFragmentManager(), null);
            fragment.phoneInput.getText().clear();
            // Returning here leaves dynamicCode as it was after the previous tap.
            return;
        }
        fragment.dynamicCode = fragment.codeInput.getText().toString().trim();
        // Allows letters, digits, '-', '_' and '/' at any length, and the length check below
        // narrows it to exactly 6. Example: "12ab-_" passes, while "12345" and "12 345" fail.
        Pattern pattern2 = Pattern.compile("^[a-zA-Z0-9\\-_/]*$");
        Matcher matcher2 = pattern2.matcher(fragment.dynamicCode);
        // An empty code gets its own message, and the field is not cleared.
        if (fragment.dynamicCode.length() == 0) {
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_dynamic_code_empty_error_message));
            messageDialog2.showDialog(fragment.getFragmentManager(), null);
        } else if (matcher2.matches() && fragment.dynamicCode.length() == 6) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            // Submit stays disabled until a callback re-enables it, which prevents a second
            // submission while the request is pending.
            fragment.submitButton.setEnabled(false);
            fragment.doSignInThird(fragment.loginName);
        } else {
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    fragment.getString(CreditReportResources.StringResources.kc_pcr_title), fragment.getString(CreditReportResources.StringResources.kc_pcr_dynamic_code_error));
            messageDialog2.showDialog(fragment.getFragmentManager(), null);
            fragment.codeInput.getText().clear();
        }
    }
}
