/*
 * Routes RegisterActivity's responses by method code: 2 and 4 share the SMS handler, 14 goes to
 * the user-details handler, and other codes are ignored. A request error or a user-details
 * exception dismisses the loading dialog and passes the message to ErrorHandler.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.hss.RegisterActivity;

public class RegisterCallback extends RequestCallback2{
	
	public RegisterCallback(RegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final RegisterActivity activity;
	
	@Override
	public void onRequestError(ErrorInfo request, String error, int timestamp) {
		super.onRequestError(request, error, timestamp);
		activity.loadingDialog.dismiss();
		ErrorHandler.handle(activity, error);
	}

	@Override
	public void onResponse(String response, int method) {
		super.onResponse(response, method);
		switch (method) {
		case 2:
		case 4:
			RegisterActivity.dispatchSmsResponse(activity, response, method);
			break;
		case 14:
			try {
				RegisterActivity.dispatchUserDetails(activity, response);
			} catch (Exception e) {
				e.printStackTrace();
				activity.loadingDialog.dismiss();
				ErrorHandler.handle(activity, e.toString());
			}
			break;
		default:
			break;
		}
	}

}
