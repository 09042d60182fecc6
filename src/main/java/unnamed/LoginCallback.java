/*
 * Routes LoginActivity3's responses by method code: 3 to the SMS handler and 14 to the
 * user-details handler. A request error or a user-details exception hides the loading helper and
 * passes the message to ErrorHandler; other codes are ignored and leave the loading helper as it
 * is.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.hss.LoginActivity3;

public class LoginCallback extends RequestCallback2{
	final LoginActivity3 activity;
	
	public LoginCallback(LoginActivity3 activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onRequestError(ErrorInfo request, String error, int timestamp) {
		super.onRequestError(request, error, timestamp);
		activity.loadingHelper.hide();
		ErrorHandler.handle(activity, error);
	}

	@Override
	public void onResponse(String response, int method) {
		super.onResponse(response, method);
		switch (method) {
		case 3:
			LoginActivity3.dispatchSmsResponse(activity, response, method);
			break;
		case 14:
			try {
				LoginActivity3.dispatchUserDetails(activity, response);
			} catch (Exception e) {
				e.printStackTrace();
				activity.loadingHelper.hide();
				ErrorHandler.handle(activity, e.toString());
			}
			break;
		default:
			break;
		}
	}
}
