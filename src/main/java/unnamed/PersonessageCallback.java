/*
 * Routes PersonessageAct's network replies by request code: 1 goes to the upload result handler, 3
 * to the user update handler and 14 to the user details handler. Exceptions from the last two are
 * printed and swallowed, and failures toast the error text.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.PersonessageAct;

public class PersonessageCallback extends RequestCallback2 {
    final PersonessageAct activity;

    public PersonessageCallback(PersonessageAct activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(ErrorInfo request, String response, int requestCode) {
        super.onFailure(request, response, requestCode);
        ToastUtil.showToast(this.activity, response);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        super.onResponse(response, requestCode);
        switch (requestCode) {
            case 1:
                // Only this case passes the request code on, and exceptions it throws are not
                // caught here.
                PersonessageAct.handleUploadResult(this.activity, response, requestCode);
                break;
            case 3:
                try {
                    PersonessageAct.handleUserUpdate(this.activity, response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 14:
                try {
                    PersonessageAct.handleUserDetails(this.activity, response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
