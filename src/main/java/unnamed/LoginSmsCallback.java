/*
 * Network callback for LoginActivity's requests. A failure dismisses the activity's loading dialog
 * and toasts the error text. A reply is handed to the activity's static handlers according to its
 * action code.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.LoginActivity;

public class LoginSmsCallback extends RequestCallback2 {
    final LoginActivity activity;

    public LoginSmsCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(ErrorInfo request, String errorMessage, int action) {
        super.onFailure(request, errorMessage, action);
        this.activity.loadingDialog.dismiss();
        ToastUtil.showToast(this.activity, errorMessage);
    }

    @Override
    public void onResponse(String response, int action) {
        super.onResponse(response, action);
        // Action 2 goes to onSmsResponse; action 14 parses user details and, on any
        // exception, logs it, dismisses the loading dialog and shows a message. Other
        // actions are ignored.
        switch (action) {
            case 2:
                // onSmsResponse also receives the action code. Unlike in action 14, an exception
                // it throws is not caught here.
                LoginActivity.onSmsResponse(this.activity, response, action);
                break;
            case 14:
                try {
                    // Nothing here dismisses the loading dialog on success; only the catch path
                    // below does.
                    LoginActivity.onUserDetails(this.activity, response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.loadingDialog.dismiss();
                    ToastUtil.showToast(this.activity, "Failed to load user details");
                    break;
                }
        }
    }
}
