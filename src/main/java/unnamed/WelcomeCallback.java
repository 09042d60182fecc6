/*
 * Routes WelcomeACT2's responses by method code to its handlers for reference items (2), settings
 * (3), user logout (6) and user details (14). Code 0 triggers two follow-up requests, settings
 * first and then reference items. Exceptions from the logout and user-details handlers are only
 * printed.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.gartenix.quicka.activity.hss.WelcomeACT2;

public class WelcomeCallback extends RequestCallback2 {

	final WelcomeACT2 activity;

	public WelcomeCallback(WelcomeACT2 activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(String response, int method) {
		super.onResponse(response, method);
		// Every response is logged at error level under the tag "xxresponse", whatever its code.
		Log.e("xxresponse", response);

		switch (method) {
			case 2:
				WelcomeACT2.callHandleReferenceItems(activity, response);
				break;
			case 3:
				WelcomeACT2.callHandleSettings(activity, response);
				break;
			case 0:
				WelcomeACT2.callRequestSettings(activity);
				WelcomeACT2.callRequestReferenceItems(activity);
				break;
			case 6:
				try {
					WelcomeACT2.callHandleUserLogout(activity, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 14:
				try {
					WelcomeACT2.callHandleUserDetails(activity, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onRequestError(ErrorInfo request, String error, int timestamp) {
		super.onRequestError(request, error, timestamp);
	}

	/**
	 * Empty and without a call to super, so the base class's timeout handling does not run.
	 */
	@Override
	public void onTimeout() {
	}
}
